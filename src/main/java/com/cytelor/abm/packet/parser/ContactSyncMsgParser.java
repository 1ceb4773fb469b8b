/*
 * Parses a contact sync reply: a four-byte contact user id, a one-byte phone length at offset 4,
 * and the phone string from offset 5.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ContactSyncRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ContactSyncMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 5;

    public ContactSyncMsgParser() {
    }

    public Message Parser(byte[] body) {
        if(!this.dataMinLength(body, 5)) {
            return null;
        } else {
            byte phoneLen = body[4];
            if(phoneLen < 0) {
                return null;
            } else if(!this.dataMinLength(body, 5 + phoneLen)) {
                return null;
            } else {
                ContactSyncRspMsg contactRspMsg = new ContactSyncRspMsg();
                int index = 0;
                int contactUserId = ByteConvert.byteArrayToInt(body, index);
                contactRspMsg.setContactUserId(contactUserId);
                index = index + 4 + 1;
                String phone = ByteConvert.fromByte(body, index, phoneLen);
                contactRspMsg.setPhone(phone);
                return contactRspMsg;
            }
        }
    }
}
