/*
 * Parses an incoming ring made of a call id, a call type byte, a source user id, an eight-byte
 * time and three length bytes at offsets 21 to 23, then reads the caller name and two stream URLs
 * in sequence.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallRingRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CallRingMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 24 ;
	
	@Override
	public Message Parser(byte[] data) {
		CallRingRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		int nameLen = abs(data[21]) ;
		int url1Len = abs(data[22]) ;
		int url2Len = abs(data[23]) ;
		
		// For example, lengths 6, 30 and 32 need 92 bytes.
		int totalLen = MIN_LEN+nameLen+url1Len+url2Len ;
		if (!dataMinLength(data, totalLen)) {
			return null ;
		}
		message = new CallRingRspMsg();
		int off = 0 ;
		
		message.setCallId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setCallType(data[off]);
		off++ ;
		
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setTime(ByteConvert.byteArrayToLong(data, off));
		// Skipping 8+3 moves past the time and the three length bytes to offset 24, where the name
		// begins.
		off+=8+3 ;
		
		message.setSourceName(ByteConvert.fromByte(data, off, nameLen));
		off=MIN_LEN+nameLen ;
		
		message.setPushStreamUrl(ByteConvert.fromByte(data, off, url1Len));
		off+=url1Len ;
		
		message.setLiveStreamUrl(ByteConvert.fromByte(data, off, url2Len));
		
		return message ;
	}

}
