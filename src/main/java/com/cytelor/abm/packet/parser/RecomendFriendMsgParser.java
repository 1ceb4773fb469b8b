/*
 * Decodes a recommended-friend reply into a start id and a list of users. After a four-byte start
 * id, records are read back to back while at least nine bytes remain: user id, sex byte, four
 * texts each prefixed by a one-byte length (birthday, name, avatar, signature), a recommendation
 * flag, and a final length-prefixed recommendation text. When any declared length exceeds the
 * remaining bytes, the loop stops and that record is dropped; users added earlier stay in the
 * list.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RecomendFriendRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RecomendFriendMsgParser extends AbstractMsgParser {

	public RecomendFriendMsgParser(){
	}
	
	@Override
	public Message Parser(byte[] data) {
		RecomendFriendRspMsg msg = new RecomendFriendRspMsg();
		// Scratch buffer reused for every text field of every record; each string is built from
		// only its first iLen bytes.
		byte[] buf = new byte[256];
		ByteBuffer buffer = ByteBuffer.wrap(data);
				
		List<UserInfo> userList = new ArrayList<UserInfo>();
		byte[] bufInt = new byte[4];
		int iLen = 0;

		//Parser startId
		byte[] bufstartId = new byte[4];
		buffer.get(bufstartId, 0, bufstartId.length);
		msg.setStartId(ByteConvert.byteArrayToInt(bufstartId));

		while (buffer.remaining() >= 9) {
			UserInfo userInfo = new UserInfo();

			//Parser userId
			buffer.get(bufInt, 0, bufInt.length);
			userInfo.setUserId(ByteConvert.byteArrayToInt(bufInt));
			
			//Parser sex
			userInfo.setSex(buffer.get());

			//Parser birthday
			iLen = abs(buffer.get());
			if(buffer.remaining() < iLen){
				break;
			}
			buffer.get(buf, 0, iLen);
			userInfo.setBirthday(ByteConvert.fromByte(buf, 0, iLen));

			//Parser name
			iLen = abs(buffer.get());
			if(buffer.remaining() < iLen){
				break;
			}
			buffer.get(buf, 0, iLen);
			userInfo.setName(ByteConvert.fromByte(buf, 0, iLen));
			
			//Parser avatar
			iLen = abs(buffer.get());
			if(buffer.remaining() < iLen){
				break;
			}
			buffer.get(buf, 0, iLen);
			userInfo.setAvatar(ByteConvert.fromByte(buf, 0, iLen));
			
			//Parser signature
			iLen = abs(buffer.get());
			if(buffer.remaining() < iLen){
				break;
			}
			buffer.get(buf, 0, iLen);
			userInfo.setSignature(ByteConvert.fromByte(buf, 0, iLen));
			
			userInfo.setRecomendFlag(buffer.get());
			
			// One-byte length prefix of the recommendation text.
			iLen = abs(buffer.get());
			if(buffer.remaining() < iLen){
				break;
			}
			buffer.get(buf, 0, iLen);
			userInfo.setRecomendContent(ByteConvert.fromByte(buf, 0, iLen));
			
			userList.add(userInfo);
		}
		msg.setUserList(userList);

		return msg;
	}
}
