/*
 * Reads an eight-byte call id, a four-byte source user id and a status byte at offset 12 into a
 * CallConnectStatusRspMsg; 13 bytes holds all three fields.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallConnectStatusRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class CallConnectStatusMsgParser extends AbstractMsgParser{

private static final int MIN_LEN = 13 ;
	public Message Parser(byte[] data) {
		CallConnectStatusRspMsg message = null ;
		if (!dataMinLength(data, MIN_LEN)) {
			return null ;
		}
		message = new CallConnectStatusRspMsg();
		int off = 0 ;
		
		message.setCallId(ByteConvert.byteArrayToLong(data, off));
		off+=8 ;
		
		message.setSourceUserId(ByteConvert.byteArrayToInt(data, off));
		off+=4 ;
		
		message.setStatus(data[off]);
		
		return message ;
	}

}
