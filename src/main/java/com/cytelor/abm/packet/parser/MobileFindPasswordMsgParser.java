/*
 * Builds a MobileFindPasswordRspMsg whose status is the reply's first byte, and returns null when
 * dataMinLength rejects a one-byte minimum.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.MobileFindPasswordRspMsg;

public class MobileFindPasswordMsgParser extends AbstractMsgParser {
	@Override
	public Message Parser(byte msg[]) {
		MobileFindPasswordRspMsg message = null;
		if (!dataMinLength(msg, 1))
			return message;

		message = new MobileFindPasswordRspMsg();
		
		int pos = 0;
		message.setStatus(msg[pos]);
		
		return message;
	}
}
