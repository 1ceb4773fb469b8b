/*
 * Parses a chat-room member list reply: a room id string after a one-byte length, then member
 * records until the body runs out. Each record is a four-byte user id, a name and an avatar
 * string, each after a one-byte length, read in order from a ByteBuffer. The members found are set
 * on the message as a list, possibly empty.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmMemberInfoRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ChatRmMemberInfoMsgParser extends AbstractMsgParser {

    public ChatRmMemberInfoMsgParser() {
    }

    public Message Parser(byte[] body) {
        int MIN_LEN = 1;
        if(!this.dataMinLength(body, MIN_LEN)) {
            return null;
        } else {
            ChatRmMemberInfoRspMsg chatRmMemberInfoRspMsg = new ChatRmMemberInfoRspMsg();
            ByteBuffer buff = ByteBuffer.wrap(body);

            byte[] userIdArr = new byte[4];

            byte[] tempArr = new byte[256];

            // The room id length is a signed byte; a negative value or more than the remaining
            // bytes returns null for the whole message.
            int roomsize = buff.get();

            if(roomsize < 0 || buff.remaining() < roomsize) {
                return null;
            } else {
                buff.get(tempArr, 0, roomsize);

                chatRmMemberInfoRspMsg.setRoomId(ByteConvert.fromByte(tempArr, 0, roomsize));

                List<UserInfo> roomMemberList = new ArrayList<UserInfo>();

                // 6 = the four-byte user id plus the name and avatar length bytes, the smallest
                // possible record.
                int minLen = 6;

                while(buff.remaining() >= minLen) {
                    UserInfo userInfo = new UserInfo();
                    buff.get(userIdArr, 0, 4);

                    int userId = ByteConvert.byteArrayToInt(userIdArr);

                    userInfo.setUserId(userId);

                    int nameLen = buff.get();

                    // The +1 keeps room for the avatar length byte; a bad length ends the loop,
                    // losing only the current member.
                    if(nameLen < 0 || buff.remaining() < nameLen + 1) {
                        break;
                    }

                    buff.get(tempArr, 0, nameLen);

                    String name = ByteConvert.fromByte(tempArr, 0, nameLen);

                    userInfo.setName(name);

                    int headimageLen = buff.get();

                    // The avatar is the last field, so only its own bytes must remain.
                    if(headimageLen < 0 || buff.remaining() < headimageLen) {
                        break;
                    }

                    buff.get(tempArr, 0, headimageLen);

                    String headimage = ByteConvert.fromByte(tempArr, 0, headimageLen);

                    userInfo.setAvatar(headimage);

                    roomMemberList.add(userInfo);
                }

                chatRmMemberInfoRspMsg.setRoomMemberList(roomMemberList);

                return chatRmMemberInfoRspMsg;
            }
        }
    }
}
