/*
 * Decodes a QR-code login response whose only field is the first byte, stored as the status; a
 * too-short array gives null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.IndustryQRCodeLoginRspMsg;

public class IndustryQRCodeLoginMsgParser extends AbstractMsgParser {
    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, 1)) return null;
        IndustryQRCodeLoginRspMsg message = new IndustryQRCodeLoginRspMsg();
        message.setStatus(data[0]);
        return message;
    }
}
