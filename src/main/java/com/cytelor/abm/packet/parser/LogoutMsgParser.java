/*
 * Decodes a logout response whose only field is the first byte, stored as the status; an empty or
 * too-short array gives null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.LogoutRspMsg;

public class LogoutMsgParser extends AbstractMsgParser  {
    private static final int MIN_LEN = 1;

    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, MIN_LEN)) return null;
        LogoutRspMsg message = new LogoutRspMsg();
        message.setStatus(data[0]);
        return message;
    }
}
