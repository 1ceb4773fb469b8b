/*
 * Builds a ModifyPasswordRspMsg whose status is the reply's first byte, and returns null when
 * dataMinLength rejects a one-byte minimum.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ModifyPasswordRspMsg;

public class ModifyPasswordMsgParser extends AbstractMsgParser {
	@Override
	public Message Parser(byte msg[]) {
		ModifyPasswordRspMsg message = null;
		if (!dataMinLength(msg, 1))
			return message;

		message = new ModifyPasswordRspMsg();
		
		int pos = 0;
		message.setStatus(msg[pos]);
		
		return message;
	}
}
