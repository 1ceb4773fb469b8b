/*
 * Decodes a gift-send result into a status byte, a user id, a gift id and an eight-byte local id,
 * read at fixed offsets.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.GiftSendResultRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class GiftSendResultMsgParser extends AbstractMsgParser {
    /**
     * 17 is 1 + 4 + 4 + 8, the status byte plus the three numeric fields.
     */
    private static final int MIN_LEN = 17;

    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, MIN_LEN)) return null;
        GiftSendResultRspMsg message = new GiftSendResultRspMsg();
        int offset = 0;
        message.setStatus(data[offset]);
        offset++;
        message.setUserId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        message.setGiftId(ByteConvert.byteArrayToInt(data, offset));
        offset += 4;
        // The local id starts at offset 9, after the status byte and the two ints.
        message.setLocalId(ByteConvert.byteArrayToLong(data, offset));
        return message;
    }
}
