/*
 * Parses a send-success reply: a status byte and an eight-byte chat log id.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatSendSuccessRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatSendSuccessMsgParser extends AbstractMsgParser {

    public ChatSendSuccessMsgParser() {
    }

    public Message Parser(byte[] body) {
        int MIN_LEN = 9;
        if(!this.dataMinLength(body, MIN_LEN)) {
            return null;
        } else {
            ChatSendSuccessRspMsg chatSendSuccessRspMsg = new ChatSendSuccessRspMsg();
            int index = 0;

            chatSendSuccessRspMsg.setStatus(body[index]);
            ++index;

            // Reads bytes 1 to 8, which the 9-byte check already guarantees.
            long chatlogId = ByteConvert.byteArrayToLong(body, index);
            chatSendSuccessRspMsg.setChatlogId(chatlogId);

            return chatSendSuccessRspMsg;
        }
    }
}
