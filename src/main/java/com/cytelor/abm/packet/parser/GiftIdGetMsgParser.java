/*
 * Decodes a gift list whose header is a four-byte category id and an eight-byte start id. The gift
 * records follow; each one has fixed numeric fields and then four length-prefixed strings: name,
 * unit, thumb url and url. Unlike the friend sync parser, a string that runs past the data makes
 * the whole call return null, not just that gift.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftIdGetRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GiftIdGetMsgParser extends AbstractMsgParser {
    /**
     * Twelve bytes are the header alone: four for the category id plus eight for the start id.
     */
    private static final int MIN_LEN = 12;

    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, MIN_LEN)) return null;
        GiftIdGetRspMsg message = new GiftIdGetRspMsg();
        ByteBuffer buf = ByteBuffer.wrap(data);

        byte[] arr = new byte[4];
        buf.get(arr, 0, 4);
        message.setCategoryId(ByteConvert.byteArrayToInt(arr));
        arr = new byte[8];
        buf.get(arr, 0, 8);
        message.setStartId(ByteConvert.byteArrayToLong(arr, 0));

        List<GiftInfo> list = new ArrayList<>();
        // A record is at least 34 bytes. It has 30 fixed bytes (4+4+1+4+4+4+8+1) plus four length
        // bytes, which is a gift whose strings are all empty.
        while (buf.remaining() >= 34) {
            GiftInfo giftInfo = new GiftInfo();
            // arr is an eight-byte array after the header and after each record's time field, so a
            // fresh four-byte array is made for the int fields.
            arr = new byte[4];
            buf.get(arr, 0, 4);
            giftInfo.setGiftId(ByteConvert.byteArrayToInt(arr));
            buf.get(arr, 0, 4);
            giftInfo.setCategoryId(ByteConvert.byteArrayToInt(arr));
            giftInfo.setGiftType(buf.get());
            buf.get(arr, 0, 4);
            giftInfo.setPrice(ByteConvert.byteArrayToInt(arr));
            buf.get(arr, 0, 4);
            giftInfo.setRebateCondition(ByteConvert.byteArrayToInt(arr));
            buf.get(arr, 0, 4);
            giftInfo.setRebatePirce(ByteConvert.byteArrayToInt(arr));
            arr = new byte[8];
            buf.get(arr, 0, 8);
            giftInfo.setTime(ByteConvert.byteArrayToLong(arr, 0));
            giftInfo.setIsRebated(buf.get());
            int size = abs(buf.get());
            // The <= keeps room for the next length byte; failing it discards every gift parsed so
            // far.
            if (buf.remaining() <= size) return null;
            // Each string is copied into an array of exactly its own length.
            byte[] str = new byte[size];
            buf.get(str, 0, size);
            giftInfo.setName(ByteConvert.fromByte(str, 0, size));
            size = abs(buf.get());
            if (buf.remaining() <= size) return null;
            str = new byte[size];
            buf.get(str, 0, size);
            giftInfo.setUnit(ByteConvert.fromByte(str, 0, size));
            size = abs(buf.get());
            if (buf.remaining() <= size) return null;
            str = new byte[size];
            buf.get(str, 0, size);
            giftInfo.setThumbUrl(ByteConvert.fromByte(str, 0, size));
            size = abs(buf.get());
            // The url is the record's last field, so < lets it end flush with the data.
            if (buf.remaining() < size) return null;
            str = new byte[size];
            buf.get(str, 0, size);
            giftInfo.setUrl(ByteConvert.fromByte(str, 0, size));
            list.add(giftInfo);
        }
        message.setGiftInfo(list);
        return message;
    }
}
