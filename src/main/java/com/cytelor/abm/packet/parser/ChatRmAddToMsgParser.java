/*
 * Reads a status byte, a one-byte room id length and the room id into a ChatRmAddToRspMsg; data
 * shorter than 2 bytes, or shorter than 2 plus the id length, yields null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmAddToRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatRmAddToMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		ChatRmAddToRspMsg message = null ;
		int minLen = 2 ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message = new ChatRmAddToRspMsg();
		int off = 0 ;
		
		message.setStatus(data[off]);
		off++ ;
		
		int idLen = abs(data[off]) ;
		off++ ;
		minLen += idLen ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message.setRoomId(ByteConvert.fromByte(data, off, idLen));
		
		return message ;
	}

}
