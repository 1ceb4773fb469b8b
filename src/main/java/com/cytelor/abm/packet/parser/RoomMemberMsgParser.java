/*
 * Decodes a room member list: a 4-byte room id and an 8-byte start id, then member records read
 * through a ByteBuffer until too few bytes remain for another one. Each record holds a 4-byte user
 * id, a sex byte and four length-prefixed strings (birthday, name, avatar, signature), and all
 * four are copied through one shared 256-byte scratch array. A record that is cut short ends the
 * loop and is dropped, but the records already parsed are kept, so a truncated tail gives a
 * shorter list rather than null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RoomMemberRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RoomMemberMsgParser extends AbstractMsgParser {

    @Override
    public Message Parser(byte[] data) {
        if (!dataMinLength(data, 12)) {
            return null;
        }
        RoomMemberRspMsg msg = new RoomMemberRspMsg();
        ByteBuffer buff = ByteBuffer.wrap(data);
        byte[] intBytes = new byte[4];
        byte[] longBytes = new byte[8];

        buff.get(intBytes,0,4);
        msg.setRoomId(ByteConvert.byteArrayToInt(intBytes));

        buff.get(longBytes,0,8);
        msg.setStartId(ByteConvert.byteArrayToLong(longBytes,0));

        List<UserInfo> listChatInfo = new ArrayList<UserInfo>();
        // The smallest possible record is a 4-byte id, the sex byte and four length bytes with
        // every string empty, 9 bytes in all.
        final int MIN_CHAT_INFO_LEN = 4+1+1+1+1+1;
        byte[] valueBytes = new byte[256];
        while (buff.remaining()>=MIN_CHAT_INFO_LEN) {
            UserInfo chatInfo = new UserInfo();

            buff.get(intBytes,0,4);
            chatInfo.setUserId(ByteConvert.byteArrayToInt(intBytes));

            byte sex  = buff.get();
            chatInfo.setSex(sex);

            int birthdayLen = this.abs(buff.get());
            // The test uses <= because at least one more length byte must follow; only the last
            // field, signature, uses < since nothing comes after it.
            if(buff.remaining() <= birthdayLen) {
                break;
            }
            buff.get(valueBytes,0,birthdayLen);
            String birthday = ByteConvert.fromByte(valueBytes,0,birthdayLen);
            chatInfo.setBirthday(birthday);

            int nameLen = this.abs(buff.get());
            if(buff.remaining() <= nameLen) {
                break;
            }
            buff.get(valueBytes,0,nameLen);
            String name = ByteConvert.fromByte(valueBytes,0,nameLen);
            chatInfo.setName(name);

            int avatarUrlLen = this.abs(buff.get());
            if(buff.remaining() <= avatarUrlLen) {
                break;
            }
            buff.get(valueBytes,0,avatarUrlLen);
            String avatarUrl = ByteConvert.fromByte(valueBytes,0,avatarUrlLen);
            chatInfo.setAvatar(avatarUrl);

            int signatureLen = this.abs(buff.get());
            if(buff.remaining() < signatureLen) {
                break;
            }
            buff.get(valueBytes,0,signatureLen);
            String signature = ByteConvert.fromByte(valueBytes,0,signatureLen);
            chatInfo.setSignature(signature);

            listChatInfo.add(chatInfo);
        }
        msg.setRoomMemberList(listChatInfo);
        return msg;
    }
}
