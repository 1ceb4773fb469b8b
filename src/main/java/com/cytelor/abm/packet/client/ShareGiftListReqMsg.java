/*
 * Encodes a paged gift-list request. shareId, startId and num are each converted and then laid end
 * to end in that fixed order. Neither a count nor a prefix marks where one field ends, so the
 * receiver must know the widths.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareGiftListReqMsg extends RequestMessage {
	private int shareId;
	private long startId;
	private int num;

	public ShareGiftListReqMsg(int shareId, long startId, int num) {
		this.shareId = shareId;
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(shareId);
		byte[] arr1 = ByteConvert.longToByteArray(startId);
		byte[] arr2 = ByteConvert.intToByteArray(num);
		// The buffer length is the exact total of the three encodings. With 4-byte ints and an
		// 8-byte long that is 16 bytes: startId at offset 4 and num at offset 12.
		byte[] ret = new byte[arr.length + arr1.length + arr2.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		// Moving start by the length just copied keeps the fields next to each other without gaps
		// or overlap.
		start+=arr.length;
		ByteUtil.copyArray(ret, start, arr1);
		start+=arr1.length;
		ByteUtil.copyArray(ret, start, arr2);
		return ret;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" shareId:"); sb.append(shareId);
		sb.append("startId:"); sb.append(startId);
		sb.append("num:"); sb.append(num);
		return sb.toString();
	}
}
