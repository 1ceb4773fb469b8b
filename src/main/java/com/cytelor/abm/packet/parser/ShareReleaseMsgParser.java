/*
 * Reads a share-release reply into a ShareReleaseRspMsg: a status byte, an 8-byte id, a 4-byte
 * share id, a photo URL with a two-byte length prefix and a video URL with a one-byte prefix.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareReleaseRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareReleaseMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 16;

	@Override
	public Message Parser(byte[] body) {
		int minLen = 16;
		// 16 = 1+8+4 fixed bytes plus the 2-byte and 1-byte length prefixes; each string length is
		// then added and rechecked before that string is read.
		if(!dataMinLength(body, minLen)){
			return null;
		}
		ShareReleaseRspMsg msg = new ShareReleaseRspMsg();
		int index = 0;
		msg.setStatus(body[index]);
		index += 1;
		msg.setId(ByteConvert.byteArrayToLong(body, index));
		index += 8;
		msg.setShareId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		// 图片
		int photoUrlLen = abs(ByteConvert.byteArrayToShort(body, index));
		index += 2;
		minLen += photoUrlLen;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		msg.setPhotoUrl(ByteConvert.fromByte(body, index, photoUrlLen));
		index += photoUrlLen;
		// 视频
		int videoUrlLen = abs(body[index]);
		index += 1;
		minLen += videoUrlLen;
		if(!dataMinLength(body, minLen)) {
			return null;
		}
		msg.setVideoUrl(ByteConvert.fromByte(body, index, videoUrlLen));
		index += videoUrlLen;
		
		return msg;
	}

}
