/*
 * Decodes an inviter response into a status byte and the inviter id read from offset 1; at least
 * five bytes are required.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.InviterRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class InviterMsgParser extends AbstractMsgParser  {
    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, 5)) return null;
        InviterRspMsg message = new InviterRspMsg();
        message.setStatus(data[0]);
        message.setInviterId(ByteConvert.byteArrayToInt(data, 1));
        return message;
    }
}
