/*
 * Builds the payload for a category list request. categoryId, startId, num and version are encoded
 * separately and copied back to back in that order. Each offset moves forward by the length of the
 * encoding before it, so the layout follows whatever widths ByteConvert yields.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareListReqMsg extends RequestMessage {
	private int categoryId;
	private long startId;
	private int num;
	private int version;

	public ShareListReqMsg(int categoryId, long startId, int num, int version) {
		this.categoryId = categoryId;
		this.startId = startId;
		this.num = num;
		this.version = version;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(this.categoryId);
		byte[] arr1 = ByteConvert.longToByteArray(this.startId);
		byte[] arr2 = ByteConvert.intToByteArray(this.num);
		byte[] arr3 = ByteConvert.intToByteArray(this.version);
		// The buffer is the sum of the four encodings. With 4-byte ints and an 8-byte long that is
		// 20 bytes: startId at offset 4, num at 12 and version at 16.
		byte[] ret = new byte[arr.length + arr1.length + arr2.length
				+ arr3.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		start += arr.length;
		ByteUtil.copyArray(ret, start, arr1);
		start += arr1.length;
		ByteUtil.copyArray(ret, start, arr2);
		start += arr2.length;
		ByteUtil.copyArray(ret, start, arr3);
		return ret;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" categoryId:"); sb.append(categoryId);
		sb.append("startId:"); sb.append(startId);
		sb.append("num:"); sb.append(num);
		sb.append("version:"); sb.append(version);
		return sb.toString();
	}
}
