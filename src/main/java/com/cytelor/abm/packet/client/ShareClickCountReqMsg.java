/*
 * Builds a request payload that holds a single share id. toByteArray turns that int into bytes
 * through ByteConvert and copies them into a new array. toString gives a short text form for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareClickCountReqMsg extends RequestMessage {
	private int shareId;

	public ShareClickCountReqMsg(int shareId) {
		this.shareId = shareId;
	}
	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(shareId);
		// The result is exactly as long as the int's encoding, so the payload carries the id and
		// nothing else.
		byte[] ret = new byte[arr.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		return ret;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" shareId:");sb.append(shareId);
		return sb.toString();
	}
}
