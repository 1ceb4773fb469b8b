/*
 * Parses a chat-room logout reply made of a status byte and a length-prefixed room id string; null
 * comes back when the body is shorter than the header or the stated id.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmLogoutRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatRmLogoutMsgParser extends AbstractMsgParser {
    public ChatRmLogoutMsgParser() {
    }

    public Message Parser(byte[] body) {
        int minLen = 2;
        if(!this.dataMinLength(body, minLen)) {
            return null;
        } else {
            ChatRmLogoutRspMsg chatRmLogoutRspMsg = new ChatRmLogoutRspMsg();

            int index = 0;
            chatRmLogoutRspMsg.setStatus(body[index]);
            ++index;

            int roomIdLen = abs(body[index]);
            ++index;

            // Example: a length byte of 5 requires 2 + 5 = 7 bytes; the id is bytes 2 to 6.
            minLen += roomIdLen;

            if(!this.dataMinLength(body, minLen)) {
                return null;
            } else {
                String roomId = ByteConvert.fromByte(body, index, roomIdLen);
                chatRmLogoutRspMsg.setRoomId(roomId);

                index += roomIdLen;
            }

            return chatRmLogoutRspMsg;
        }
    }
}
