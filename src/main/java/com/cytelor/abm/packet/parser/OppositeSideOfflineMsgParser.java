/*
 * Parses a notice that the other side is offline, using the same layout as the nonsupport notice:
 * a command short at 0, a user id int at 2, a data length short at 6, and the data copied from
 * byte 8.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.OppositeSideOfflineRspMsg;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class OppositeSideOfflineMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 8;
	@Override
	public Message Parser(byte[] msg) {
		OppositeSideOfflineRspMsg message = null;
		if (!dataMinLength(msg, MIN_LEN))
			return message;
		
		int pos = 6;
		short len = ByteConvert.byteArrayToShort(msg, pos);
		// A negative length is rejected outright; otherwise dataMinLength is asked for the 8
		// header bytes plus the length, so a length of 0 asks for 8.
		if (len < 0 || !dataMinLength(msg, MIN_LEN+len))
			return message;
		
		message = new OppositeSideOfflineRspMsg();
		
		pos = 0;
		short destCommand = ByteConvert.byteArrayToShort(msg, pos);
		message.setDestCommand(destCommand);
		
		pos = 2;
		int destUserId = ByteConvert.byteArrayToInt(msg, pos);
		message.setDestUserId(destUserId);
		
		pos = 8;
		byte[] data = new byte[len];
		ByteUtil.copyArray(data, 0, msg, pos, len);
		message.setData(data);
		
		return message;
	}
}
