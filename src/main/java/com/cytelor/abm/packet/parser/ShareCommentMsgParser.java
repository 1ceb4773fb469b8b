/*
 * Reads a share-comment reply of fixed layout into a ShareCommentRspMsg: a status byte, a 4-byte
 * share id, an 8-byte local id and a 4-byte comment id, in that order.
 */
package com.cytelor.abm.packet.parser;

import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareCommentRspMsg;
import com.cytelor.abm.util.ByteConvert;

public class ShareCommentMsgParser extends AbstractMsgParser {
	
	private static final int MIN_LEN = 17;

	@Override
	public Message Parser(byte[] body) {
		// 17 = 1+4+8+4 covers every field, so no read runs past the body.
		if(!dataMinLength(body, MIN_LEN)){
			return null;
		}
		ShareCommentRspMsg msg = new ShareCommentRspMsg();
		int index = 0;
		msg.setStatus(body[index]);
		index += 1;
		
		msg.setShareId(ByteConvert.byteArrayToInt(body, index));
		index += 4;
		
		msg.setLocalId(ByteConvert.byteArrayToLong(body, index)); // 本地发送消息id
		index += 8;
		
		msg.setCommentId(ByteConvert.byteArrayToInt(body, index));
		index += 4;

		return msg;
	}

}
