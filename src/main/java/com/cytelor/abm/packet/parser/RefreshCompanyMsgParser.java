/*
 * Decodes a refresh reply: a status byte, a one-byte size, then a long time value read starting at
 * offset 2.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RefreshCompanyRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RefreshCompanyMsgParser  extends AbstractMsgParser {
	
	public RefreshCompanyMsgParser(){

	}
	@Override
	public Message Parser(byte[] data) {
		int MIN_LEN = 2;//status(1)+size(1);

		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
	
		Message msg = new RefreshCompanyRspMsg();
		int idx = 0;
		
		((RefreshCompanyRspMsg) msg).setStatus(data[idx]);
		++idx;
		
		int timeSize =abs( data[idx] );
		
		// The required length grows by the declared size, so a size of 8 needs 2 + 8 = 10 bytes
		// before the time is read.
		MIN_LEN += timeSize;
		++idx;
		
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
	
		((RefreshCompanyRspMsg) msg).setTime(ByteConvert.byteArrayToLong(data, idx));

		return msg;
	}
}
