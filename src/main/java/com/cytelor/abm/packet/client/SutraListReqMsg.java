/*
 * Encodes a paged sutra list request as a long startId followed directly by an int num. toString
 * prints both fields for logging.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class SutraListReqMsg extends RequestMessage {
	private long startId;
	private int num;

	public SutraListReqMsg(long startId, int num) {
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.longToByteArray(startId);
		byte[] arr1 = ByteConvert.intToByteArray(num);
		// The buffer holds exactly the two encodings. With an 8-byte long and a 4-byte int it is
		// 12 bytes, and num begins at offset 8.
		byte[] ret = new byte[arr.length + arr1.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		start += arr.length;
		ByteUtil.copyArray(ret, start, arr1);
		return ret;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("startId:");sb.append(startId);
		sb.append("num:");sb.append(num);
		return sb.toString();
	}
}
