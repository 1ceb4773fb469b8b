/*
 * Acknowledges a received gift by its long record id; the payload is a fixed 8-byte array holding
 * the converted id, and toString labels it.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 收到礼物通知
 * 
 *
 */
public class ReceiveGiftReqMsg extends RequestMessage {

	/**
	 * 送礼记录ID
	 */
	private long giftRecordId;
	

	public ReceiveGiftReqMsg(long giftRecordId) {
		this.giftRecordId = giftRecordId;
	}

	@Override
	public byte[] toByteArray() {
		// Size 8 relies on longToByteArray returning eight bytes, which fill the array from offset
		// 0.
		byte[] bytes = new byte[8];
		int k = 0;
		ByteUtil.copyArray(bytes, k, ByteConvert.longToByteArray(this.giftRecordId));
		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("giftRecordId: ");
		buf.append(this.giftRecordId);
		return buf.toString();
	}

}
