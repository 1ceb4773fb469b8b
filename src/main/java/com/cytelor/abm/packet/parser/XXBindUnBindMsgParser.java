/*
 * Decodes an unbind response, made of one status byte and then an id string led by a one-byte
 * length, into an XXBindUnBindRspMsg. Returns null when either length check fails.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindUnBindRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class XXBindUnBindMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        XXBindUnBindRspMsg message = null;
        int offset = 0;
        // The starting count of 2 covers the status byte and the id length byte. An id length of 5
        // raises the count to 7 before the string is read.
        int available = 2;
        if (dataMinLength(data, available)) {
            message = new XXBindUnBindRspMsg();
            message.setStatus(data[offset]);
            offset += 1;
            int idLength = abs(data[offset]);
            offset += 1;
            available += idLength;
            if (dataMinLength(data, available)) {
                String id = ByteConvert.fromByte(data, offset, idLength);
                message.setId(id);
                offset += idLength;
            } else {
                message = null;
            }
        } else {
            message = null;
        }
        return message;
    }

}
