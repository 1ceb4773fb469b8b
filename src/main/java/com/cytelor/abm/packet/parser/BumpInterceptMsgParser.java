/*
 * Reads a four-byte user id, a type byte at offset 4 and an event byte at offset 5 into a
 * BumpInterceptRspMsg; data under 6 bytes returns null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BumpInterceptRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class BumpInterceptMsgParser extends AbstractMsgParser{
	private static final int MIN_LEN = 6 ;
	public Message Parser(byte[] data) {
		BumpInterceptRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		message = new BumpInterceptRspMsg();
		int off = 0 ;
		
		message.setUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setType(data[off]);
		off++ ;
		
		message.setEvent(data[off]);
		
		return message ;
	}

}
