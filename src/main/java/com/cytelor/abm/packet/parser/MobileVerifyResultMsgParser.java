/*
 * Parses a reply laid out as a status byte, a mobile-length byte and then the mobile bytes into a
 * MobileVerifyResultRspMsg. Returns null if dataMinLength rejects either the two-byte header or
 * the full length.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.MobileVerifyResultRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class MobileVerifyResultMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 2;
	
	@Override
	public Message Parser(byte msg[]) {
		MobileVerifyResultRspMsg message = null;
		if (!dataMinLength(msg, MIN_LEN))
			return message;

		message = new MobileVerifyResultRspMsg();
		
		int pos = 0;
		message.setStatus(msg[pos]);
		
		pos++;
		int len = abs(msg[pos]);
		
		pos++;
		// Example: a length byte of 11 asks dataMinLength for 2 + 11 = 13 bytes before the mobile
		// string is read from offset 2.
		if (!dataMinLength(msg, MIN_LEN + len)) {
			message = null;
		} else {
			message.setMobile(ByteConvert.fromByte(msg, pos, len));
		}
		
		return message;
	}

}
