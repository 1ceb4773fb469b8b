/*
 * Decodes a QR-code check response into a message with an int id read from offset 1; byte 0 is
 * skipped and not stored.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.IndustryQRCodeCheckRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class IndustryQRCodeCheckMsgParser extends AbstractMsgParser {
    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, 5)) return null;
        IndustryQRCodeCheckRspMsg message = new IndustryQRCodeCheckRspMsg();
        message.setId(ByteConvert.byteArrayToInt(data, 1));
        return message;
    }
}
