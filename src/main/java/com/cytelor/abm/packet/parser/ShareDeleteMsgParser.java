/*
 * Reads a share-delete reply into a ShareDeleteRspMsg: a status byte followed by a 4-byte share
 * id.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareDeleteRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareDeleteMsgParser extends AbstractMsgParser {
	
	private static final int MIN_LEN = 5;

	@Override
	public Message Parser(byte[] body) {
		int index = 0;
		// MIN_LEN 5 is 1 status byte plus 4 share-id bytes.
		if(!dataMinLength(body, MIN_LEN)){
			return null;
		}
		
		ShareDeleteRspMsg msg = new ShareDeleteRspMsg();
		msg.setStatus(body[index]);
		index += 1;
		
		msg.setShareId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		return msg;
	}

}
