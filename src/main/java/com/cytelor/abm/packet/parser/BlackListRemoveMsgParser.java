/*
 * Reads a status byte and then a four-byte destination user id into a BlackListRemoveRspMsg, the
 * same layout as the add reply; fewer than 5 bytes gives null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlackListRemoveRspMsg;
import com.cytelor.abm.util.ByteConvert;

/**
 * 黑名单删除回执处理类
 */
public class BlackListRemoveMsgParser extends AbstractMsgParser{

	@Override
	public Message Parser(byte[] data) {
		BlackListRemoveRspMsg message = null ;
		if (!dataMinLength(data, 5)) {
			return null ;
		}
		message = new BlackListRemoveRspMsg();
		message.setStatus(data[0]);
		message.setDestUserId(ByteConvert.byteArrayToInt(data, 1));
		return message ;
	}

}
