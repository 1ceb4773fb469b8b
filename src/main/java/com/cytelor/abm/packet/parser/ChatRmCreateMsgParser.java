/*
 * Parses a chat-room create reply: a status byte, then a room id string after a one-byte length;
 * returns null when the body is too short for either part.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmCreateRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatRmCreateMsgParser extends AbstractMsgParser{
    public ChatRmCreateMsgParser() {
    }

    public Message Parser(byte[] body) {
        int minLen = 2;
        if(!this.dataMinLength(body, minLen)) {
            return null;
        } else {
            ChatRmCreateRspMsg chatRmCreateRspMsg = new ChatRmCreateRspMsg();

            int index = 0;
            chatRmCreateRspMsg.setStatus(body[index]);
            ++index;

            // Example: a length byte of 4 raises the required size to 2 + 4 = 6 bytes, and the
            // room id is read from bytes 2 to 5.
            int roomIdLen = abs(body[index]);
            ++index;
            minLen += roomIdLen;
            if(!this.dataMinLength(body, minLen)) {
                return null;
            }else {
                String roomId = ByteConvert.fromByte(body, index, roomIdLen);
                chatRmCreateRspMsg.setRoomId(roomId);
                index += roomIdLen;
            }

            return chatRmCreateRspMsg;
        }
    }
}
