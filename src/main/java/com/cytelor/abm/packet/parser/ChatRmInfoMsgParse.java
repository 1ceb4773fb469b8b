/*
 * Parses a chat-room info reply by walking an index through the body and raising a running minimum
 * length before each variable part. The order is a room id with a one-byte length, a two-byte
 * version, a name with a one-byte length, a member string and a master id each after a two-byte
 * length, then a four-byte contact flag. Any failed length check returns null, so a message is
 * returned only when every field fits.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatRmInfoMsgParse extends AbstractMsgParser {
    private static final int MIN_LEN = 1;

    public ChatRmInfoMsgParse() {
    }

    public Message Parser(byte[] body) {
        int minLen  = 1;
        if(!this.dataMinLength(body, minLen)) {
            return null;
        } else {
            ChatRmInfoRspMsg chatRmInfoRspMsg = new ChatRmInfoRspMsg();

            int index = 0;

            int roomIdLen = abs(body[index]);
            ++index;

            // The extra 3 covers the two-byte version and the name length byte that follow the
            // room id.
            minLen += roomIdLen + 3;

            if(!this.dataMinLength(body, minLen)) {
                return null;
            }else {
                String roomId = ByteConvert.fromByte(body, index, roomIdLen);
                chatRmInfoRspMsg.setRoomId(roomId);
                index += roomIdLen;
            }

            short nameVersion = ByteConvert.byteArrayToShort(body, index);
            index += 2;
            chatRmInfoRspMsg.setVersion(nameVersion);

            int nameLen = abs(body[index]);
            // The 2 reserves the member length short after the name; e.g. room id length 6 and
            // name length 4 give 1 + 6 + 3 + 4 + 2 = 16 bytes.
            minLen += nameLen + 2;

            if(!this.dataMinLength(body, minLen)) {
                return null;
            } else {
                // The pre-increment moves past the name length byte, so the name starts right
                // after it.
                String name = ByteConvert.fromByte(body, ++index, nameLen);
                chatRmInfoRspMsg.setName(name);

                index += nameLen;
                short tMemberLen = ByteConvert.byteArrayToShort(body, index);
                index += 2;
                minLen += tMemberLen + 2;

                // Two-byte lengths are checked for negative values directly, while the one-byte
                // lengths go through abs.
                if(tMemberLen < 0 || !this.dataMinLength(body, minLen)) {
                    return null;
                } else {
                    String tMember = ByteConvert.fromByte(body, index, tMemberLen);
                    chatRmInfoRspMsg.setMember(tMember);

                    index += tMemberLen;
                    short masterIdLen = ByteConvert.byteArrayToShort(body, index);
                    index += 2;
                    // The 4 reserves the trailing four-byte contact flag read below.
                    minLen += masterIdLen + 4;

                    if(masterIdLen < 0 || !this.dataMinLength(body, minLen)) {
                        return null;
                    } else {
                        String masterId = ByteConvert.fromByte(body, index, masterIdLen);
                        chatRmInfoRspMsg.setMasterId(masterId);

                        index += masterIdLen;
                        int isContacat = ByteConvert.byteArrayToInt(body, index);
                        index += 4;
                        chatRmInfoRspMsg.setIsContacat(isContacat);

                        return chatRmInfoRspMsg;
                    }
                }
            }
        }
    }
}
