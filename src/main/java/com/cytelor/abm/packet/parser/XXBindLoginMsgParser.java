/*
 * Decodes a bind login reply (status byte, one-byte account length, then the id string) and
 * returns null if the id is cut short.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindLoginRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class XXBindLoginMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        XXBindLoginRspMsg message = null;
        // 2 covers the status and length bytes; an id length of 8 makes the array need 10.
        int len = 2;
        if (dataMinLength(data, len)) {
            message = new XXBindLoginRspMsg();
            int pos = 0;
            byte status = data[pos];
            pos++;
            message.setStatus(status);
            int accountLen = abs(data[pos]);
            pos++;
            len += accountLen;
            if (dataMinLength(data, len)) {

                String id = ByteConvert.fromByte(data, pos, accountLen);
                message.setId(id);
            } else {
                message = null;
            }
        }
        return message;
    }
}
