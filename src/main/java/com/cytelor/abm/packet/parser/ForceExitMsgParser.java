/*
 * Parses a forced-exit notice: a type byte, a one-byte description length, and the description
 * from offset 2.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ForceExitRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ForceExitMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 2;

    public ForceExitMsgParser() {
    }

    public Message Parser(byte[] body) {
        if(!this.dataMinLength(body, 2)) {
            return null;
        } else {
            byte desLen = body[1];
            if(desLen < 0) {
                return null;
            } else if(!this.dataMinLength(body, 2 + desLen)) {
                // Example: a length byte of 30 requires 2 + 30 = 32 bytes; a negative length is
                // rejected before this.
                return null;
            } else {
                ForceExitRspMsg forceExitRspMsg = new ForceExitRspMsg();
                int index = 0;
                byte type = body[index];
                forceExitRspMsg.setType(type);
                index = index + 1 + 1;
                String description = ByteConvert.fromByte(body, index, desLen);
                forceExitRspMsg.setDescription(description);
                return forceExitRspMsg;
            }
        }
    }
}
