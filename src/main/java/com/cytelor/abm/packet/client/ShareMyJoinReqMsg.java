/*
 * Encodes a paged query that carries no target id of its own: a long startId followed by an int
 * num, packed back to back. toString prints both fields.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 获取某个用户参与的分享列表
 */
public class ShareMyJoinReqMsg extends RequestMessage {
	private long startId;
	private int num;

	public ShareMyJoinReqMsg(long startId, int num) {
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.longToByteArray(this.startId);
		byte[] arr1 = ByteConvert.intToByteArray(this.num);
		// The size is exact. With an 8-byte long and a 4-byte int the payload is 12 bytes, and num
		// starts at offset 8.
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
		sb.append("startId:"); sb.append(startId);
		sb.append("num:"); sb.append(num);
		return sb.toString();
	}
}
