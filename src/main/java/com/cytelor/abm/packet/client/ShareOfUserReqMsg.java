/*
 * Builds a paged request for one user's shares. shareUserId, startId, num and version are each
 * encoded and then concatenated in that order into one array. Each copy position is the running
 * total of the lengths already written.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareOfUserReqMsg extends RequestMessage {
	private int shareUserId;
	private long startId;
	private int num;
	private int version;
	public ShareOfUserReqMsg(int shareUserId, long startId, int num,int version) {
		this.shareUserId = shareUserId;
		this.startId = startId;
		this.num = num;
		this.version = version;
	}
	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(this.shareUserId);
		byte[] arr1 = ByteConvert.longToByteArray(this.startId);
		byte[] arr2 = ByteConvert.intToByteArray(this.num);
		byte[] arr3 = ByteConvert.intToByteArray(this.version);
		// The array is exactly the four encodings end to end. With 4-byte ints and an 8-byte long
		// that is 20 bytes: startId at offset 4, num at 12 and version at 16.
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
		sb.append(" shareUserId:");sb.append(shareUserId);
		sb.append("startId:");sb.append(startId);
		sb.append("num:");sb.append(num);
		sb.append("version:");sb.append(version);
		return sb.toString();
	}
}
