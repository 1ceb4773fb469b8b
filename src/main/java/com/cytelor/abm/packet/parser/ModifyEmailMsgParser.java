/*
 * Parses a modify-email reply into a ModifyEmailRspMsg: a status byte, a signed length byte, then
 * the email bytes from offset 2. Returns null on a short or negative length.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ModifyEmailRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ModifyEmailMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 2;
	
	@Override
	public Message Parser(byte msg[]) {
		ModifyEmailRspMsg message = null;
		if (!dataMinLength(msg, MIN_LEN))
			return message;

		message = new ModifyEmailRspMsg();
		
		int pos = 0;
		message.setStatus(msg[pos]);
		
		pos ++;
		int len = msg[pos];
		// Length bytes above 127 read as negative and are rejected here.
		if (len < 0 || !dataMinLength(msg, (len + MIN_LEN))) {
			return null;
		}
		
		pos ++;
		message.setEmail(ByteConvert.fromByte(msg, pos, len));
		
		return message;
	}
}
