/*
 * Decodes a nearby-users sync reply: a 17-byte header of a sex byte, an 8-byte time and an 8-byte
 * start id, followed by packed user records read in order from one ByteBuffer. Each string field
 * in a record has a one-byte length prefix. Records are parsed until fewer than 19 bytes remain or
 * a declared length overruns the buffer, and the users parsed so far go into the NearbySyncRspMsg.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.NearbySyncRspMsg;
import com.cytelor.abm.packet.server.UserInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class NearbySyncMsgParser extends AbstractMsgParser {
	private final static int MIN_LEN = 17;
	@Override
	public Message Parser(byte[] data) {
		if (data == null || !dataMinLength(data, MIN_LEN)) {
			return null;
		}
        NearbySyncRspMsg msg = new NearbySyncRspMsg();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        msg.setSex(buffer.get());
        byte[] tmep8 = new byte[8];
        buffer.get(tmep8, 0, 8);
        msg.setTime(ByteConvert.byteArrayToLong(tmep8, 0));

        buffer.get(tmep8, 0, 8);
        msg.setStartId(ByteConvert.byteArrayToLong(tmep8, 0));

        // 19 is a record whose strings are all empty: 4 id + 1 sex + 3 length bytes (birthday,
        // nickname, avatar) + 8 lastup time + 2 length bytes (lon, lat) + 1 bump.
        int minLen = 19;
        List<UserInfoRspMsg> userList = new ArrayList<UserInfoRspMsg>();

        int size;
        byte[] temp4B = new byte[4];
        // A signed length byte is at most 127, so one 256-byte scratch array holds any string
        // field and is reused across records.
        byte[] temp256B = new byte[256];

        while (buffer.remaining() >= minLen) {
            UserInfoRspMsg item = new UserInfoRspMsg();
            buffer.get(temp4B, 0, temp4B.length);
            item.setDestUserId(ByteConvert.byteArrayToInt(temp4B));
            item.setSex(buffer.get());

            size = buffer.get();
            // On overrun the loop stops and the half-filled item is not added; users parsed
            // earlier are kept.
            if (buffer.remaining() < size) {
                break;
            }
            buffer.get(temp256B, 0, size);
            item.setBrithday(ByteConvert.fromByte(temp256B, 0, size));

            size = buffer.get();
            if (buffer.remaining() < size) {
                break;
            }
            buffer.get(temp256B, 0, size);
            item.setNickname(ByteConvert.fromByte(temp256B, 0, size));

            size = buffer.get();
            if (buffer.remaining() < size) {
                break;
            }
            buffer.get(temp256B, 0, size);
            item.setAvatar(ByteConvert.fromByte(temp256B, 0, size));

            buffer.get(tmep8, 0, 8);
            item.setLastupTime(ByteConvert.byteArrayToLong(tmep8, 0));

            size = buffer.get();
            if (buffer.remaining() < size) {
                break;
            }
            buffer.get(temp256B, 0, size);
            item.setLon(ByteConvert.fromByte(temp256B, 0, size));

            size = buffer.get();
            if (buffer.remaining() < size) {
                break;
            }
            buffer.get(temp256B, 0, size);
            item.setLat(ByteConvert.fromByte(temp256B, 0, size));

            item.setBump(buffer.get());

            userList.add(item);
        }
        msg.setUserList(userList);
		
		return msg;
	}
}
