/*
 * Decodes a received-gift notice made of fixed numbers and five length-prefixed strings. The order
 * is record id (8 bytes), count, sender user id, sender name, gift id, gift type byte, total
 * price, in-price, then gift name, unit, thumb url and url. Before each string is read, the array
 * must reach MIN_LEN plus all string lengths declared so far, or null is returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftReceiveRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class GiftReceiveMsgParser extends AbstractMsgParser  {
    /**
     * 34 is the 29 fixed bytes (8+4+4+4+1+4+4) plus the five length bytes, i.e. every string
     * empty.
     */
    private static final int MIN_LEN = 34;

    @Override
    public Message Parser(byte[] data) {
        GiftReceiveRspMsg message = null;
        if (!dataMinLength(data, MIN_LEN)) return message;

        message = new GiftReceiveRspMsg();
        // minLen accumulates the string lengths, so each check covers all strings up to the
        // current one.
        int minLen = 0;
        int offset = 0;
        message.setGiftRecordId(ByteConvert.byteArrayToLong(data, offset));
        offset += 8;
        message.setNum(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        message.setUserId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        // The sender name's length byte sits at index 16, after the record id, count and user id.
        int tempSize = abs(data[offset]);
        minLen += tempSize;
        // For example, a 10-byte name needs at least 44 bytes.
        if (!dataMinLength(data, MIN_LEN + minLen)) return null;

        offset++;
        message.setName(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        // The name's length shifts every later field, so the offset now depends on tempSize.
        message.setGiftId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        message.setGiftType(data[offset]);
        offset++;
        message.setTotalPrice(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        message.setInPrice(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        tempSize = abs(data[offset]);

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen)) return null;

        offset++;
        message.setGiftName(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        tempSize = abs(data[offset]);

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen)) return null;

        offset++;
        message.setGiftUnit(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        tempSize = abs(data[offset]);

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen)) return null;

        offset++;
        message.setGiftThumbUrl(ByteConvert.fromByte(data, offset, tempSize));
        offset += tempSize;
        tempSize = abs(data[offset]);

        minLen += tempSize;
        if (!dataMinLength(data, MIN_LEN + minLen)) return null;

        offset++;
        message.setGiftUrl(ByteConvert.fromByte(data, offset, tempSize));
        return message;
    }
}
