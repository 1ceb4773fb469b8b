/*
 * Parses a bind reply of status, type, a one-byte id length and the id text into a BindRspMsg,
 * returning null when the header or the id is missing.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BindRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class BindMsgParser extends AbstractMsgParser {

	public Message Parser(byte[] data) {
		BindRspMsg message = null ;
		int minLen = 3 ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		int off = 0 ;
		message = new BindRspMsg();
		message.setStatus(data[off]);
		off++ ;
		message.setType(data[off]);
		off++ ;
		int telLen = abs(data[off]) ;
		off++ ;
		// minLen grows from 3 to the full size; for example, telLen 11 needs 14 bytes.
		minLen += telLen ;
		if (!dataMinLength(data, minLen)) {
			return null ;
		}
		message.setId(ByteConvert.fromByte(data, off, telLen));
		off+= telLen ;
		return message ;
	}

}
