/*
 * Decodes a status byte, two four-byte ints for days and coin, and an event byte at offset 9 into
 * a BumpRspMsg; MIN_LEN 10 covers exactly these fields.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BumpRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class BumpMsgParser extends AbstractMsgParser{

	private static final int MIN_LEN = 10 ;
	public Message Parser(byte[] data) {
		BumpRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		message = new BumpRspMsg();
		int off = 0 ;
		
		message.setStatus(data[off]);
		off++ ;
		
		message.setDays(ByteConvert.byteArrayToInt(data,off));
		off+=4 ;
		
		message.setCoin(ByteConvert.byteArrayToInt(data,off));
		off+=4 ;
		
		message.setEvent(data[off]);
		return message ;
	}

}
