/*
 * Fills a CallAcceptRspMsg from an eight-byte call id followed by a four-byte source user id,
 * returning null for data under 12 bytes.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallAcceptRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CallAcceptMsgParser extends AbstractMsgParser{

	
	private static final int MIN_LEN = 12 ;
	public Message Parser(byte[] data) {
		CallAcceptRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		message = new CallAcceptRspMsg();
		int off = 0 ;
		
		message.setCallId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, off));
		
		return message ;
	}

}
