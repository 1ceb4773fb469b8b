/*
 * Builds a MobileVerifyRspMsg whose status is byte 0 and ignores any later bytes; returns null
 * when dataMinLength fails for MIN_LEN.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.MobileVerifyRspMsg;

public class MobileVerifyMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 1;
	
	@Override
	public Message Parser(byte msg[]) {
		MobileVerifyRspMsg message = null;
		if (!dataMinLength(msg, MIN_LEN))
			return message;

		message = new MobileVerifyRspMsg();
		
		int pos = 0;
		message.setStatus(msg[pos]);
		
		return message;
	}
}
