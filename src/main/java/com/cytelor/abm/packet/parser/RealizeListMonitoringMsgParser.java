/*
 * Decodes a reply that carries only a four-byte share id at the start of the data; fewer than four
 * bytes yields null, and bytes beyond the first four are ignored.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RealizeListMonitoringRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class RealizeListMonitoringMsgParser extends AbstractMsgParser {

	private final static int MIN_LEN = 4;
	public RealizeListMonitoringMsgParser(){
		
	}
	
	@Override
	public Message Parser(byte[] data) {
		if(!dataMinLength(data,MIN_LEN)){
			return null;
		}
		
		Message msg = new RealizeListMonitoringRspMsg();
		int idx = 0;		
		((RealizeListMonitoringRspMsg) msg).setShareId(ByteConvert.byteArrayToInt(data, idx));

		return msg;
	}

}
