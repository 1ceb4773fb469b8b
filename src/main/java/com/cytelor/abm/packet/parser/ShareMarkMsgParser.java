/*
 * Reads a share-rating reply into a ShareMarkRspMsg: a status byte, a 4-byte share id, the
 * caller's own score byte, then a 4-byte score and a 4-byte score count.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareMarkRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareMarkMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 14;

	@Override
	public Message Parser(byte[] body) {
		// 14 = 1+4+1+4+4, the whole layout.
		if(!dataMinLength(body, MIN_LEN)){
			return null;
		}
		ShareMarkRspMsg msg = new ShareMarkRspMsg();
		int index = 0;
		msg.setStatus(body[index]);
		index += 1;
		
		msg.setShareId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setMyScore(body[index]);
		index += 1;
		
		msg.setScore(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setScoreTimes(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		return msg;
	}

}
