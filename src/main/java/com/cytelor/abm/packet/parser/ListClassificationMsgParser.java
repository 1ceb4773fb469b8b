/*
 * Decodes the whole payload as one classification string using the platform default charset; an
 * empty array gives null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ListClassificationRspMsg;

public class ListClassificationMsgParser extends AbstractMsgParser  {
    @Override
    public Message Parser(byte[] data) {
        if (data.length == 0) return null;
        ListClassificationRspMsg message = new ListClassificationRspMsg();
        message.setClassification(new String(data));
        return message;
    }
}
