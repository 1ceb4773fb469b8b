/*
 * Decodes a chat message made of a two-byte db id, a chatlog id, a source user id, a content type
 * byte, an eight-byte time, a four-byte play time and a two-byte content length at offset 23,
 * followed by the content text.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		ChatRspMsg message = null ;
		int minLen = 25 ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message = new ChatRspMsg();
		int off = 0 ;
		
		message.setDbId(ByteConvert.byteArrayToShort(data));
		off+=2 ;
		
		message.setChatlogId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setContentType(data[off]);
		off++ ;
		
		message.setTime(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setPlayTime(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		// The length is checked against 25 plus itself before off moves past it, so 100 bytes of
		// content needs 125 bytes of data.
		int messageLen = abs(ByteConvert.byteArrayToShort(data, off));
		if (!dataMinLength(data, minLen+messageLen)) {
			return null ;
		}
		off+=2 ;
		message.setContent(ByteConvert.fromByte(data, off, messageLen));
		return message ;
	}

}
