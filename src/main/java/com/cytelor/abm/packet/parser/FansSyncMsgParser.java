/*
 * Parses a follower sync reply: an eight-byte start id, then user records until the body runs out,
 * each a four-byte user id, a sex byte, and birthday, name and avatar strings after one-byte
 * lengths. A ByteBuffer keeps the read position, so fields are read strictly in order, and the
 * records found are set as a list that may be empty.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FansSyncRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FansSyncMsgParser extends AbstractMsgParser {
    private static final int MIN_LEN = 8;

    public FansSyncMsgParser() {
    }

    public Message Parser(byte[] body) {
        if(body != null && this.dataMinLength(body, 8)) {
            FansSyncRspMsg fansSyncRspMsg = new FansSyncRspMsg();
            ByteBuffer buff = ByteBuffer.wrap(body);
            byte[] startIdArr = new byte[8];
            buff.get(startIdArr, 0, 8);
            long startId = ByteConvert.byteArrayToLong(startIdArr, 0);
            fansSyncRspMsg.setStartId(startId);
            List<UserInfo> userList = new ArrayList<UserInfo>();
            byte[] userIdArr = new byte[4];
            // 8 = user id 4 + sex 1 + the three length bytes, the smallest possible record.
            int minLen = 8;

            byte[] tempArr = new byte[256];

            while(buff.remaining() >= minLen) {
                UserInfo userInfo = new UserInfo();
                buff.get(userIdArr, 0, 4);
                int userId = ByteConvert.byteArrayToInt(userIdArr);
                userInfo.setUserId(userId);
                byte sex = buff.get();
                userInfo.setSex(sex);

                int birthLen = buff.get();

                // The +1 reserves the name length byte; a negative or oversized length ends the
                // loop and drops only this record.
                if(birthLen < 0 || buff.remaining() < birthLen + 1) {
                    break;
                }

                buff.get(tempArr, 0, birthLen);

                String birthday = ByteConvert.fromByte(tempArr, 0, birthLen);
                userInfo.setBirthday(birthday);
                int nameLen = buff.get();

                // Same rule, with the +1 reserving the avatar length byte.
                if(nameLen < 0 || buff.remaining() < nameLen + 1) {
                    break;
                }

                buff.get(tempArr, 0, nameLen);

                String name = ByteConvert.fromByte(tempArr, 0, nameLen);
                userInfo.setName(name);

                int headimageLen = buff.get();

                // The avatar is the last field, so only its own length must remain.
                if(headimageLen < 0 || buff.remaining() < headimageLen) {
                    break;
                }

                buff.get(tempArr, 0, headimageLen);

                String headimage = ByteConvert.fromByte(tempArr, 0, headimageLen);
                userInfo.setAvatar(headimage);
                userList.add(userInfo);
            }

            fansSyncRspMsg.setUserList(userList);

            return fansSyncRspMsg;
        } else {
            return null;
        }
    }
}
