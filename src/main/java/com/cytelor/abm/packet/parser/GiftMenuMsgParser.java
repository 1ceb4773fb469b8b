/*
 * Decodes the gift category menu as a run of entries. Each entry has a four-byte category id, a
 * length-prefixed name and a length-prefixed url. Entries are read until fewer than six bytes
 * remain. The method returns null if a declared length pushes the needed size past the array, and
 * otherwise returns a message with all entries read.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftMenuRspMsg;
import com.cytelor.abm.pojo.GiftMenu;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GiftMenuMsgParser extends AbstractMsgParser {
    /**
     * Six bytes are one entry with an empty name and url: the id plus two length bytes.
     */
    private static final int MIN_LEN = 6;

    @Override
    public Message Parser(byte[] data) {
        GiftMenuRspMsg message = null;
        if (!dataMinLength(data, MIN_LEN)) return message;

        List<GiftMenu> list = new ArrayList<>();
        ByteBuffer buf = ByteBuffer.wrap(data);
        byte[] arr = new byte[4];
        // A shared scratch buffer is reused for names and urls; it is larger than any one-byte
        // length.
        byte[] tempArray = new byte[256];
        // minLen adds up the string lengths of every entry read so far, not only the current one.
        int minLen = 0;
        while (buf.remaining() >= 6) {
            GiftMenu giftMenu = new GiftMenu();
            buf.get(arr, 0, 4);
            giftMenu.setCategoryId(ByteConvert.byteArrayToInt(arr));
            int size = abs(buf.get());

            minLen += size;
            if (!dataMinLength(data, MIN_LEN + minLen)) return message;

            buf.get(tempArray, 0, size);
            giftMenu.setName(ByteConvert.fromByte(tempArray, 0, size));
            size = abs(buf.get());

            minLen += size;
            if (!dataMinLength(data, MIN_LEN + minLen)) return message;

            buf.get(tempArray, 0, size);
            giftMenu.setUrl(ByteConvert.fromByte(tempArray, 0, size));
            list.add(giftMenu);
        }

        message = new GiftMenuRspMsg();
        message.setList(list);
        return message;
    }
}
