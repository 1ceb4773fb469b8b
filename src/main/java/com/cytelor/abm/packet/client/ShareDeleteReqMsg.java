/*
 * Packs a delete request whose whole payload is the encoded share id, and gives a one-field text
 * form for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareDeleteReqMsg extends RequestMessage {
	private int shareId;

	public ShareDeleteReqMsg(int shareId) {
		this.shareId = shareId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(shareId);
		// The array is sized to the id's encoding alone, so no other bytes follow it.
		byte[] ret = new byte[arr.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		return ret;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("shareId:"); sb.append(shareId);
		return sb.toString();
	}
}
