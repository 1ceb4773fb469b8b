package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChannelSingleRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道用户列表 1002：频道标识1、起始ID8，然后每个用户：用户ID4、性别1、生日（长度1）、昵称（长度1）、
 * 头像（长度1）、简介（长度2）
 */
public class ChannelSingleMsgParser extends AbstractMsgParser {

    private static final int MIN_LEN = 9;

    @Override
    public Message Parser(byte[] data) {
        ChannelSingleRspMsg msg = null;
        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new ChannelSingleRspMsg();

        byte[] longBytes = new byte[8];
        byte[] valueBytes = new byte[32767];

        ByteBuffer buff = ByteBuffer.wrap(data);
        msg.setFlag(buff.get());

        buff.get(longBytes, 0, 8);
        msg.setStartId(ByteConvert.byteArrayToLong(longBytes, 0));

        List<UserInfo> listUserInfo = new ArrayList<UserInfo>();
        final int MIN_USER_INFO_LEN = 4 + 1 + 1 + 1 + 1 + 2;
        byte[] intBytes = new byte[4];
        byte[] shortBytes = new byte[2];
        while (buff.remaining() >= MIN_USER_INFO_LEN) {
            UserInfo userInfo = new UserInfo();

            buff.get(intBytes, 0, 4);
            userInfo.setUserId(ByteConvert.byteArrayToInt(intBytes));

            userInfo.setSex(buff.get());

            int birthdayLen = this.abs(buff.get());
            if (buff.remaining() <= birthdayLen) {
                break;
            }
            buff.get(valueBytes, 0, birthdayLen);
            userInfo.setBirthday(ByteConvert.fromByte(valueBytes, 0, birthdayLen));

            int nameLen = this.abs(buff.get());
            if (buff.remaining() <= nameLen) {
                break;
            }
            buff.get(valueBytes, 0, nameLen);
            userInfo.setName(ByteConvert.fromByte(valueBytes, 0, nameLen));

            int avatarLen = this.abs(buff.get());
            if (buff.remaining() < avatarLen + 2) {
                break;
            }
            buff.get(valueBytes, 0, avatarLen);
            userInfo.setAvatar(ByteConvert.fromByte(valueBytes, 0, avatarLen));

            buff.get(shortBytes, 0, 2);
            int introLen = this.abs(ByteConvert.byteArrayToShort(shortBytes));
            if (buff.remaining() < introLen) {
                break;
            }
            buff.get(valueBytes, 0, introLen);
            userInfo.setIntro(ByteConvert.fromByte(valueBytes, 0, introLen));

            listUserInfo.add(userInfo);
        }
        msg.setUserList(listUserInfo);
        return msg;
    }
}
