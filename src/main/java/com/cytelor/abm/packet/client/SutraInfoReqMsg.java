/*
 * Encodes a request for one sutra's details. The sole field, sutraId, is converted to bytes and
 * copied into an array of the same length.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class SutraInfoReqMsg extends RequestMessage {
	private int sutraId;

	public SutraInfoReqMsg(int sutraId) {
		this.sutraId = sutraId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(sutraId);
		// The payload is exactly one int encoding long, with no header or padding added here.
		byte[] ret = new byte[arr.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		return ret;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sutraId:");
		sb.append(sutraId);
		return sb.toString();
	}
}
