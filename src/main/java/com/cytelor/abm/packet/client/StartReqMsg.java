/*
 * Carries a start request whose entire payload is the encoded userId, plus a one-field text form
 * for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class StartReqMsg extends RequestMessage {
	private int userId;

	public StartReqMsg(int userId) {
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(userId);
		// The array is sized to the userId encoding alone, so nothing follows it.
		byte[] ret = new byte[arr.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		return ret;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userId:");sb.append(userId);
		return sb.toString();
	}
}
