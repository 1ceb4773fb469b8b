/*
 * Decodes a user search reply: a type byte, an 8-byte start id and a length-prefixed key, followed
 * by user records read until fewer than 9 bytes remain. Each record is a 4-byte user id, a sex
 * byte and four length-prefixed strings (birthday, name, avatar and signature), decoded through
 * one shared 256-byte scratch array. After the key, the layout matches the member records of the
 * room member list reply. A record whose string runs past the end breaks the loop, but the earlier
 * users are kept and the reply is still returned.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SearchUserRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SearchUserMsgParser extends AbstractMsgParser {

    /**
     * The type byte, the 8-byte start id and the key length byte: 1 + 8 + 1.
     */
    private static final int MIN_LEN = 10;
    @Override
    public Message Parser(byte[] data) {
        SearchUserRspMsg msg = null;
        if (!dataMinLength(data, MIN_LEN)) {
            return msg;
        }
        msg = new SearchUserRspMsg();

        byte[] longBytes = new byte[8];
        byte[] valueBytes = new byte[256];

        ByteBuffer buff = ByteBuffer.wrap(data);
        msg.setType(buff.get());

        buff.get(longBytes,0,8);
        msg.setStartId(ByteConvert.byteArrayToLong(longBytes,0));

        int keyLen = this.abs(buff.get());
        // A 4-byte key needs 10 + 4 = 14 bytes before it is copied.
        if (!dataMinLength(data, MIN_LEN + keyLen)) {
            return null;
        }
        buff.get(valueBytes,0,keyLen);
        msg.setKey(ByteConvert.fromByte(valueBytes,0,keyLen));

        List<UserInfo> listUserInfo = new ArrayList<UserInfo>();
        final int MIN_USER_INFO_LEN = 4+1+1+1+1+1;
        byte[] intBytes = new byte[4];
        while (buff.remaining()>=MIN_USER_INFO_LEN) {
            UserInfo userInfo = new UserInfo();

            buff.get(intBytes,0,4);
            userInfo.setUserId(ByteConvert.byteArrayToInt(intBytes));

            userInfo.setSex(buff.get ());

            int birthdayLen = this.abs(buff.get());
            // The test uses <= to leave room for the next length byte; only the signature check
            // uses <.
            if(buff.remaining() <= birthdayLen) {
                break;
            }
            buff.get(valueBytes,0,birthdayLen);
            userInfo.setBirthday(ByteConvert.fromByte(valueBytes,0,birthdayLen));

            int nameLen = this.abs(buff.get());
            if(buff.remaining() <= nameLen) {
                break;
            }
            buff.get(valueBytes,0,nameLen);
            userInfo.setName(ByteConvert.fromByte(valueBytes,0,nameLen));

            int avatarLen = this.abs(buff.get());
            if(buff.remaining() <= avatarLen) {
                break;
            }
            buff.get(valueBytes,0,avatarLen);
            userInfo.setAvatar(ByteConvert.fromByte(valueBytes,0,avatarLen));

            int signatureLen = this.abs(buff.get());
            if(buff.remaining() < signatureLen) {
                break;
            }
            buff.get(valueBytes,0,signatureLen);
            userInfo.setSignature(ByteConvert.fromByte(valueBytes,0,signatureLen));

            listUserInfo.add(userInfo);
        }
        msg.setUserList(listUserInfo);
        return msg;
    }
}
