/*
 * Decodes one share's details into a ShareInfoRspMsg. Fixed fields come first, then the tag,
 * description, cover URL and content strings, then the industry byte, a visibility int and an
 * unreason string. The running minLen grows by each string length, so every step rechecks that the
 * body holds all bytes read so far plus the fixed bytes still ahead.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareInfoRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareInfoMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 54;

	@Override
	public Message Parser(byte[] body) {
		int minLen = 54;
		// 54 counts the 47 fixed field bytes before the tag plus the four length prefixes (1 for
		// the tag, 2 each for the other three).
		if (!dataMinLength(body, minLen)) {
			return null;
		}
		ShareInfoRspMsg msg = new ShareInfoRspMsg();
		int index = 0;
		msg.setStatus(body[index]);
		index += 1;
		
		msg.setShareId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setShareUserId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setType(body[index]);
		index += 1;
		
		msg.setTime(ByteConvert.byteArrayToLong(body, index));
		index += 8;
		
		msg.setWidth(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setHeight(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setPlayTime(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setScore(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setScoreTimes(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setMyScore(body[index]);
		index += 1;
		
		msg.setViewCount(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setCommentCount(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		// The tag uses a one-byte prefix; the description, cover and content use two-byte
		// prefixes.
		int tagLen = abs(body[index]);
		index += 1;
		minLen += tagLen;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		
		msg.setTag(ByteConvert.fromByte(body, index, tagLen));
		index += tagLen;
		
		int descLen = abs(ByteConvert.byteArrayToShort(body, index));
		index += 2;
		minLen += descLen;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		msg.setDescription(ByteConvert.fromByte(body, index, descLen));
		index += descLen;
		
		int coverLen = abs(ByteConvert.byteArrayToShort(body, index));
		index += 2;
		minLen += coverLen;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		msg.setCoverUrl(ByteConvert.fromByte(body, index, coverLen));
		index += coverLen;
		
		int contentLen = abs(ByteConvert.byteArrayToShort(body, index));
		index += 2;
		minLen += contentLen;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		msg.setContent(ByteConvert.fromByte(body, index, contentLen));
		index += contentLen;
		// 9 more bytes: industry 1, visibility 4 and the 4-byte unreason length.
		minLen += 9;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		
		msg.setPushIndustry(body[index]);
		index += 1;
		
		msg.setIsShow(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		int unreasonLen = ByteConvert.byteArrayToInt(body, index);
		index += 4;
		// The unreason length is a full int, so it is checked against the bytes actually left
		// instead of being added to minLen.
		if(unreasonLen < 0 || unreasonLen > body.length - index) {
			return null;
		}
		msg.setUnreason(ByteConvert.fromByte(body, index, unreasonLen));
		
		return msg;
	}

}
