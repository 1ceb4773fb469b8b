/*
 * Reads a share-gift reply into a ShareGiftRspMsg: a status byte, a 4-byte share id, a 4-byte gift
 * id, then an 8-byte local id.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareGiftRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareGiftMsgParser extends AbstractMsgParser {
	private static final int MIN_LEN = 17;

	@Override
	public Message Parser(byte[] body) {
		// 17 = 1+4+4+8, the whole fixed layout, so no read runs past the body.
		if (!dataMinLength(body, MIN_LEN)) {
			return null;
		}
		ShareGiftRspMsg msg = new ShareGiftRspMsg();
		
		int index = 0;
		
		msg.setStatus(body[index]);
		index += 1;
		
		msg.setShareId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setGiftId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setLocalId(ByteConvert.byteArrayToLong(body, index));
		index += 8;
		
		return msg;
	}

}
