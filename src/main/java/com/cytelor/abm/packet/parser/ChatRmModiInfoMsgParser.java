package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmModiInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

/**
 * Decodes a room info change reply: a status byte and a length-prefixed room id.
 */
public class ChatRmModiInfoMsgParser extends AbstractMsgParser {

    public ChatRmModiInfoMsgParser() {

    }

    public Message Parser(byte[] body) {
        int minLen = 2;
        if(!this.dataMinLength(body, minLen)) {
            return null;
        } else {
            ChatRmModiInfoRspMsg chatRmModiInfoRspMsg = new ChatRmModiInfoRspMsg();

            int index = 0;
            chatRmModiInfoRspMsg.setStatus(body[index]);
            ++index;

            // abs makes a length byte above 127 positive before the bounds check, so 0x80 is read
            // as 128.
            int roomIdLen = abs(body[index]);
            ++index;
            minLen += roomIdLen;

            if(!this.dataMinLength(body, minLen)) {
                return null;
            } else {
                String roomId = ByteConvert.fromByte(body, index, roomIdLen);
                chatRmModiInfoRspMsg.setRoomId(roomId);

                index += roomIdLen;
            }

            return chatRmModiInfoRspMsg;
        }
    }
}
