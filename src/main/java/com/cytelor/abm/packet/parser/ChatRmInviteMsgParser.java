/*
 * Parses a chat-room invite reply: a status byte followed by a room id string whose length sits in
 * the second byte; a body too short for either yields null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmInviteRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatRmInviteMsgParser extends AbstractMsgParser{
    public ChatRmInviteMsgParser() {
    }

    public Message Parser(byte[] body) {
        int minLen = 2;
        if(!this.dataMinLength(body, minLen)) {
            return null;
        } else {
            ChatRmInviteRspMsg chatRmInviteRspMsg = new ChatRmInviteRspMsg();

            int index = 0;
            chatRmInviteRspMsg.setStatus(body[index]);
            ++index;

            int roomIdLen = abs(body[index]);
            ++index;

            // Example: a length byte of 7 means 2 + 7 = 9 bytes are required, with the room id at
            // bytes 2 to 8.
            minLen += roomIdLen;

            if(!this.dataMinLength(body, minLen)) {
                return null;
            } else {
                String roomId = ByteConvert.fromByte(body, index, roomIdLen);
                chatRmInviteRspMsg.setRoomId(roomId);

                index += roomIdLen;
            }

            return chatRmInviteRspMsg;
        }
    }
}
