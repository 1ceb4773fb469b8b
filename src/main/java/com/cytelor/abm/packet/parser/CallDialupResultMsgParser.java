/*
 * Parses a dial-up result made of a local call id, a call id, a destination user id, a two-byte
 * timeout and two length bytes at offsets 22 and 23, followed by the destination name and version
 * text.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallDialupResultRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CallDialupResultMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 24 ;
	public Message Parser(byte[] data) {
		CallDialupResultRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		// Both lengths are read before any field so the full size can be checked first; for
		// example, 5 and 3 require 32 bytes.
		int nameLen = abs(data[22]) ;
		int versionLen = abs(data[23]) ;
		if (!dataMinLength(data, MIN_LEN+nameLen+versionLen)) {
			return null ;
		}
		message = new CallDialupResultRspMsg();
		int off = 0 ;
		
		message.setLocalCallId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setCallId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setDestUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setTimeout(ByteConvert.byteArrayToShort(data, off));
		off+=2+1+1 ;
		
		message.setDestName(ByteConvert.fromByte(data, off, nameLen));
		// The version starts directly after the name, at 24 plus nameLen.
		off=MIN_LEN+nameLen ;
		
		message.setVersion(ByteConvert.fromByte(data, off, versionLen));
		
		return message ;
	}

}
