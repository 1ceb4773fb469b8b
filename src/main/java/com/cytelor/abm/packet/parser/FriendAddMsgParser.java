/*
 * Parses a friend-add reply: a status byte, a four-byte destination user id, an account type byte,
 * then a string after a one-byte length, read from offset 7 and stored as the account.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendAddRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class FriendAddMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 7;

    public FriendAddMsgParser() {
    }

    public Message Parser(byte[] body) {
        if(!this.dataMinLength(body, 7)) {
            return null;
        } else {
            FriendAddRspMsg friendAddRspMsg = new FriendAddRspMsg();
            int index = 0;
            byte status = body[index];
            friendAddRspMsg.setStatus(status);
            ++index;
            int destUserId = ByteConvert.byteArrayToInt(body, index);
            friendAddRspMsg.setDestUserId(destUserId);
            index += 4;
            byte accountType = body[index];
            friendAddRspMsg.setAccountType(accountType);
            ++index;
            int invitationCodeLen = abs(body[index]);
            ++index;
            // Example: a length byte of 9 requires 7 + 9 = 16 bytes, and the string is bytes 7 to
            // 15.
            if(!this.dataMinLength(body, 7 + invitationCodeLen)) {
                return null;
            } else {
                String account = ByteConvert.fromByte(body, index, invitationCodeLen);
                friendAddRspMsg.setAccount(account);
                return friendAddRspMsg;
            }
        }
    }
}
