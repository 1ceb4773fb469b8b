/*
 * Parses a password-by-email reply whose only field is the status in the first byte; an empty body
 * yields null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.EmailFindPasswordRspMsg;

public class EmailFindPasswordMsgParser extends AbstractMsgParser {


    public EmailFindPasswordMsgParser() {
    }

    public Message Parser(byte[] body) {
        if(!this.dataMinLength(body, 1)) {
            return null;
        } else {
            EmailFindPasswordRspMsg emailFindPasswordRspMsg = new EmailFindPasswordRspMsg();
            emailFindPasswordRspMsg.setStatus(body[0]);
            return emailFindPasswordRspMsg;
        }
    }
}
