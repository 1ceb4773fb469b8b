/*
 * Decodes a two-byte source command, a four-byte destination user id and an eight-byte content id,
 * then keeps the remaining bytes as payload on a BlackListRefuseRspMsg.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlackListRefuseRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class BlackListRefuseMsgParser extends AbstractMsgParser{
	private static final int MIN_LEN = 16;
	public Message Parser(byte[] data) {
		BlackListRefuseRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		message = new BlackListRefuseRspMsg();
		int off = 0 ;
		message.setSrcCmd(ByteConvert.byteArrayToShort(data, off));
		off+=2 ;
		
		message.setDestUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setContentId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		// data.length-14 is the count of bytes after the 14 header bytes, so 20 bytes of data
		// gives 6.
		message.setData(ByteConvert.copyArray(data, off, data.length-14));
		return message ;
	}

}
