/*
 * Parses a blacklist sync reply made of an eight-byte start id followed by user records, each
 * holding a four-byte user id, a sex byte and three length-prefixed strings for birthday, name and
 * avatar. All records are read in order from one ByteBuffer. Parsing stops at the first record
 * whose string does not fit, so only the complete records before it end up in the list.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlacklistSyncRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步黑名单-回执解析器
 */
public class BlacklistSyncMsgParser extends AbstractMsgParser{

	private static final int MIN_LEN = 8;

	public Message Parser(byte[] data) {
		if (null == data || !dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		BlacklistSyncRspMsg message = new BlacklistSyncRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		byte temp[] = new byte[8];
		buffer.get(temp, 0, 8);
		message.setStartId(ByteConvert.byteArrayToLong(temp, 0));
		List<UserInfo> userList = new ArrayList<>();
		byte temp1[] = new byte[4];
		byte temp2[] = new byte[256];
		int minPacketLen = 8;
		// Eight bytes is the smallest possible record: the id, the sex byte and three length bytes
		// with empty strings.
		while(buffer.remaining() >= minPacketLen){
			UserInfo userInfo = new UserInfo();
			buffer.get(temp1, 0, 4);
			userInfo.setUserId(ByteConvert.byteArrayToInt(temp1));
			userInfo.setSex(buffer.get());
			int brithdaySize = abs(buffer.get());
			// The check uses <= because another length byte must still follow the birthday; the
			// avatar check below uses < because nothing follows the avatar.
			if(buffer.remaining() <= brithdaySize){
				break;
			}
			buffer.get(temp2, 0, brithdaySize);
			userInfo.setBirthday(ByteConvert.fromByte(temp2, 0, brithdaySize));
			int nameSize = abs(buffer.get());
			if(buffer.remaining() <= nameSize){
				break;
			}
			buffer.get(temp2, 0, nameSize);
			userInfo.setName(ByteConvert.fromByte(temp2, 0, nameSize));
			int avatarSize = abs(buffer.get());
			if(buffer.remaining() < avatarSize){
				break;
			}
			buffer.get(temp2, 0, avatarSize);
			userInfo.setAvatar(ByteConvert.fromByte(temp2, 0, avatarSize));
			userList.add(userInfo);
		}
		message.setUserList(userList);
		return message ;
	}

}
