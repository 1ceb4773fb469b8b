/*
 * Decodes the gifts sent on a share. A 16-byte header (4-byte share id, 8-byte start id, 4-byte
 * total amount) is followed by repeated entries, each a GiftInfo plus a sending UserInfo wrapped
 * in a ShareGift. Strings carry one-byte length prefixes and are read through one reused 256-byte
 * scratch array.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareGiftListRspMsg;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.pojo.ShareGift;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShareGiftListMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] body) {
		int minLen = 16;
		if(!dataMinLength(body, minLen)){
			return null;
		}
		ShareGiftListRspMsg msg = new ShareGiftListRspMsg();
		ByteBuffer buffer = ByteBuffer.wrap(body);
		byte[] b4 = new byte[4];
		byte[] b8 = new byte[8];
		
		buffer.get(b4,0,4);
		msg.setShareId(ByteConvert.byteArrayToInt(b4));
		
		buffer.get(b8,0,8);
		msg.setStartId(ByteConvert.byteArrayToLong(b8, 0));
		
		buffer.get(b4,0,4);
		msg.setTotalAmount(ByteConvert.byteArrayToInt(b4));
		
		List<ShareGift> list = new ArrayList<ShareGift>();
		byte[] b256 = new byte[256];
		// 19 is the fixed part of an entry: gift id 4, gift num 4, three gift string prefixes,
		// user id 4, sex 1 and three user string prefixes.
		while(buffer.remaining() >= 19) {
			GiftInfo gift = new GiftInfo();
			
			buffer.get(b4,0,4);
			gift.setGiftId(ByteConvert.byteArrayToInt(b4));
			
			buffer.get(b4,0,4);
			gift.setGiftNum(ByteConvert.byteArrayToInt(b4));
			
			// buffer.get() returns a signed byte, so prefixes of 128 or more come back negative
			// and are rejected, keeping every length within b256.
			int giftNameLen = buffer.get();
			// The +10 covers the fixed bytes still ahead: two string prefixes, user id, sex and
			// three more prefixes; a bad gift field drops the whole message.
			if(giftNameLen < 0 || buffer.remaining() < giftNameLen + 10){
				return null;
			}
			buffer.get(b256,0,giftNameLen);
			gift.setName(ByteConvert.fromByte(b256, 0, giftNameLen));
			
			int unitLen = buffer.get();
			if(unitLen < 0 || buffer.remaining() < unitLen + 9){
				return null;
			}
			buffer.get(b256,0,unitLen);
			gift.setUnit(ByteConvert.fromByte(b256, 0, unitLen));
			
			int pathLen = buffer.get();
			if(pathLen < 0 || buffer.remaining() < pathLen + 8){
				return null;
			}
			buffer.get(b256,0,pathLen);
			gift.setThumbUrl(ByteConvert.fromByte(b256, 0, pathLen));
			
			ShareGift shareGift = new ShareGift();
			shareGift.setGift(gift);
			
			UserInfo user = new UserInfo();
			
			buffer.get(b4,0,4);
			user.setUserId(ByteConvert.byteArrayToInt(b4));
			
			user.setSex(buffer.get());
			
			int birthdayLen = buffer.get();
			// From here on a failed check breaks instead of returning null, so earlier entries are
			// kept and the partly read one is discarded.
			if(birthdayLen < 0 || buffer.remaining() < birthdayLen + 2){
				break;
			}
			buffer.get(b256,0,birthdayLen);
			user.setBirthday(ByteConvert.fromByte(b256, 0, birthdayLen));
			
			int nameLen = buffer.get();
			if(nameLen < 0 || buffer.remaining() < nameLen + 1){
				break;
			}
			buffer.get(b256,0,nameLen);
			user.setName(ByteConvert.fromByte(b256, 0, nameLen));
			
			int urlLen = buffer.get();
			if(urlLen < 0 || buffer.remaining() < urlLen){
				break;
			}
			buffer.get(b256,0,urlLen);
			user.setAvatar(ByteConvert.fromByte(b256, 0, urlLen));
			
			shareGift.setUser(user);
			list.add(shareGift);
		}
		msg.setList(list);
		
		return msg;
	}

}
