/*
 * Decodes a friend sync response made of a type byte and an eight-byte start id, followed by a run
 * of user records. Each record is a four-byte user id, a sex byte, and five length-prefixed
 * strings: birthday, name, avatar, signature and remark. Records are read until fewer than nine
 * bytes remain or a declared length runs past the data. A partly read record is dropped, while the
 * users already collected are kept. Every user is stamped with the packet's type byte as its user
 * type.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendSyncRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FriendSyncMsgParser extends AbstractMsgParser {
    /**
     * Nine bytes cover the type byte and the start id, so a packet with no records still yields a
     * message with an empty user list.
     */
    private static final int MIN_LEN = 9;

    @Override
    public Message Parser(byte[] data) {
        if (data == null || !dataMinLength(data, MIN_LEN)) return null;
        FriendSyncRspMsg message = new FriendSyncRspMsg();
        ByteBuffer buf = ByteBuffer.wrap(data);

        byte type = buf.get();
        message.setType(type);
        byte[] arr = new byte[8];
        buf.get(arr, 0, 8);
        message.setStartId(ByteConvert.byteArrayToLong(arr, 0));

        List<UserInfo> userList = new ArrayList<>();
        arr = new byte[4];
        // One scratch buffer is reused for every string; a single length byte cannot exceed its
        // 256 entries.
        byte[] tempArray = new byte[256];
        // Trailing bytes fewer than nine are left unread.
        while (buf.remaining() >= 9) {
            UserInfo userInfo = new UserInfo();
            buf.get(arr, 0, 4);
            userInfo.setUserId(ByteConvert.byteArrayToInt(arr));
            userInfo.setSex(buf.get());
            int size = abs(buf.get());
            //如果剩余的数据不完整，忽略这个用户的数据
            if (buf.remaining() <= size) break;
            buf.get(tempArray, 0, size);
            userInfo.setBirthday(ByteConvert.fromByte(tempArray, 0, size));
            size = abs(buf.get());
            // The <= asks for at least one byte beyond the string, because another length byte
            // follows it.
            if (buf.remaining() <= size) break;
            buf.get(tempArray, 0, size);
            userInfo.setName(ByteConvert.fromByte(tempArray, 0, size));
            size = abs(buf.get());
            if (buf.remaining() <= size) break;
            buf.get(tempArray, 0, size);
            userInfo.setAvatar(ByteConvert.fromByte(tempArray, 0, size));
            size = abs(buf.get());
            if (buf.remaining() <= size) break;
            buf.get(tempArray, 0, size);
            userInfo.setSignature(ByteConvert.fromByte(tempArray, 0, size));
            size = abs(buf.get());
            // The remark is the record's last field, so here < lets it end exactly at the array's
            // end.
            if (buf.remaining() < size) break;
            buf.get(tempArray, 0, size);
            userInfo.setRemark(ByteConvert.fromByte(tempArray, 0, size));
            userInfo.setUserType(type);
            userList.add(userInfo);
        }

        message.setUserList(userList);
        return message;
    }
}
