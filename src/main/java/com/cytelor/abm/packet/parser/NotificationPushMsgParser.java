/*
 * Parses a push notification as a type byte, a 2-byte content length at offset 1 and the content
 * from offset 3 into a NotificationPushRspMsg. Returns null when dataMinLength rejects 3 plus that
 * length.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.NotificationPushRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class NotificationPushMsgParser extends AbstractMsgParser {
	
	@Override
	public Message Parser(byte msg[]) {
		final int MIN_LEN = 3;
		NotificationPushRspMsg message = null;
		if (!dataMinLength(msg, MIN_LEN))
			return message;
		
		message = new NotificationPushRspMsg();
		
		int pos = 0;
		message.setType(msg[0]);
		pos++;
		int posbellLen = abs(ByteConvert.byteArrayToShort(msg, pos));
		if (!dataMinLength(msg, MIN_LEN + posbellLen)) {
			message = null;
		} else {
			pos+=2;
			message.setContent(ByteConvert.fromByte(msg, pos, posbellLen));
		}
		
		return message;
	}
}
