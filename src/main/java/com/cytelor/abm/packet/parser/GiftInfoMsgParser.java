/*
 * Decodes a single gift's details. The layout is a status byte, the same fixed numeric fields as a
 * gift list record, and four length-prefixed strings: name, unit, thumb url and url. Before each
 * string is read, the array must be at least MIN_LEN plus every string length declared so far,
 * otherwise null is returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftInfoRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.ByteConvert;

public class GiftInfoMsgParser extends AbstractMsgParser  {
    /**
     * 35 is the status byte plus 30 fixed field bytes plus the four length bytes, i.e. a gift with
     * all strings empty.
     */
    private static final int MIN_LEN = 35;

    @Override
    public Message Parser(byte[] data) {
        GiftInfoRspMsg message = null;
        if (!dataMinLength(data, MIN_LEN)) return message;

        GiftInfo giftInfo = new GiftInfo();
        // minLen is the running total of the string lengths read so far.
        int minLen = 0;
        int offset = 0;
        giftInfo.setStatus(data[offset]);
        offset++;
        giftInfo.setGiftId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        giftInfo.setCategoryId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        giftInfo.setGiftType(data[offset]);
        offset++;
        giftInfo.setPrice(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        giftInfo.setRebateCondition(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        giftInfo.setRebatePirce(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        giftInfo.setTime(ByteConvert.byteArrayToLong(data, offset));
        offset += 8;
        giftInfo.setIsRebated(data[offset]);
        offset++;
        // After 31 fixed bytes (1+4+4+1+4+4+4+8+1), the name length byte sits at index 31.
        int tempSize = abs(data[offset]);
        offset++;

        minLen += tempSize;
        // For example, a 6-byte name needs at least 41 bytes, and this is checked before the name
        // is read.
        if (!dataMinLength(data, MIN_LEN + minLen + 1 - 1)) return message;

        giftInfo.setName(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        tempSize = abs(data[offset]);
        offset++;

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen + 1 - 1)) return message;

        giftInfo.setUnit(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        tempSize = abs(data[offset]);
        offset++;

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen + 1 - 1)) return message;

        giftInfo.setThumbUrl(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        tempSize = abs(data[offset]);
        offset++;

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen)) return message;

        giftInfo.setUrl(ByteConvert.fromByte(data, offset, tempSize));

        message = new GiftInfoRspMsg();
        message.setGiftInfo(giftInfo);
        return message;
    }
}
