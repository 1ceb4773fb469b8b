/*
 * Uses the same 10-byte layout as the bump reply, with status at 0, days at 1, coin at 5 and event
 * at 9, filled into a BumpStatusRspMsg; shorter data returns null.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BumpStatusRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class BumpStatusMsgParser extends AbstractMsgParser{

private static final int MIN_LEN = 10 ;
	
	public Message Parser(byte[] data) {
		BumpStatusRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		message = new BumpStatusRspMsg();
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
