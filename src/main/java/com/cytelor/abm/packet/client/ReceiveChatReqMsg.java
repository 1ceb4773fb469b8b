/*
 * Acknowledges a received chat message, named by a short database number and an int message id, in
 * a fixed six-byte payload; toString prints both.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 收到聊天通知
 * 
 *
 */
public class ReceiveChatReqMsg extends RequestMessage {
	/**
	 * 数据库编号
	 */
	private short dbId;

	/**
	 * 消息Id
	 */
	private int chatId;

	public ReceiveChatReqMsg(short dbId, int chatId) {
		super();
		this.dbId = dbId;
		this.chatId = chatId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] bytes = new byte[6];
		int k = 0;
		// Offsets assume a 2-byte short and 4-byte int: dbId at 0-1, chatId at 2-5.
		ByteUtil.copyArray(bytes, k, ByteConvert.shortToByteArray(this.dbId));
		k += 2;
		ByteUtil.copyArray(bytes, k, ByteConvert.intToByteArray(this.chatId));
		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("dbId: ");
		buf.append(this.dbId);
		buf.append("chatId:");
		buf.append(this.chatId);
		return buf.toString();
	}

}
