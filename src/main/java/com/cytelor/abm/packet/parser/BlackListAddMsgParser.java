/*
 * Reads a status byte and a four-byte destination user id at offset 1 into a BlackListAddRspMsg,
 * and data under 5 bytes yields null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlackListAddRspMsg;
import com.cytelor.abm.util.ByteConvert;

/**
 *加入黑名单实现类
 */
public class BlackListAddMsgParser extends AbstractMsgParser{

	@Override
	public Message Parser(byte[] data) {
		BlackListAddRspMsg message = null ;
		if (!dataMinLength(data, 5)) {
			return null ;
		}
		message = new BlackListAddRspMsg();
		message.setStatus(data[0]);
		message.setDestUserId(ByteConvert.byteArrayToInt(data, 1));
		return message ;
	}

}
