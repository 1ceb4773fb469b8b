/*
 * Reads a status byte, a contact flag byte, a one-byte room id length and the room id into a
 * ChatRmAddContactRspMsg, returning null if the header or the id is missing.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmAddContactRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ChatRmAddContactMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		ChatRmAddContactRspMsg message = null ;
		int minLen = 3 ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message = new ChatRmAddContactRspMsg();
		int off = 0 ;
		
		message.setStatus(data[off]);
		off++ ;
		
		message.setIsConatact(data[off]);
		off++ ;
		
		int idLen = abs(data[off]) ;
		off++ ;
		// For example, idLen 8 makes the required length 11.
		minLen += idLen ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message.setRoomId(ByteConvert.fromByte(data, off, idLen));
		
		return message ;
	}

}
