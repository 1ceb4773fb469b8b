/*
 * Decodes a gift box list as a flat run of 12-byte records, each holding three ints: gift box id,
 * amount and gift. A tail shorter than one record is ignored, and an array under 12 bytes gives
 * null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftBoxRspMsg;
import com.cytelor.abm.pojo.GiftBoxInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GiftBoxMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 12;

    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, MIN_LEN)) return null;
        GiftBoxRspMsg message = new GiftBoxRspMsg();
        ByteBuffer buf = ByteBuffer.wrap(data);

        byte[] arr = new byte[4];
        List<GiftBoxInfo> list = new ArrayList<>();
        // For example, 30 bytes yield two records and leave 6 bytes unread.
        while (buf.remaining() >= 12) {
            GiftBoxInfo giftBoxInfo = new GiftBoxInfo();
            buf.get(arr, 0, 4);
            giftBoxInfo.setGiftBoxId(ByteConvert.byteArrayToInt(arr));
            buf.get(arr, 0, 4);
            giftBoxInfo.setAmount(ByteConvert.byteArrayToInt(arr));
            buf.get(arr, 0, 4);
            giftBoxInfo.setGift(ByteConvert.byteArrayToInt(arr));
            list.add(giftBoxInfo);
        }
        message.setGiftBoxInfo(list);
        return message;
    }
}
