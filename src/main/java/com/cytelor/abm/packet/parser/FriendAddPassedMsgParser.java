/*
 * Parses a friend-add-accepted reply: a status byte followed by a four-byte user id.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendAddPassedRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class FriendAddPassedMsgParser extends AbstractMsgParser {

    public FriendAddPassedMsgParser() {
    }

    public Message Parser(byte[] body) {
        int MIN_LEN = 5;
        if(!this.dataMinLength(body, MIN_LEN)) {
            return null;
        } else {
            FriendAddPassedRspMsg friendAddPassedRspMsg = new FriendAddPassedRspMsg();
            friendAddPassedRspMsg.setStatus(body[0]);
            // The user id is read from bytes 1 to 4, the range the 5-byte check covers.
            int userId = ByteConvert.byteArrayToInt(body, 1);
            friendAddPassedRspMsg.setUserId(userId);
            return friendAddPassedRspMsg;
        }
    }
}
