/*
 * Serializes a rating request as the encoded share id followed by one raw score byte, and gives a
 * two-field text form for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareMarkReqMsg extends RequestMessage {
	private int shareId;
	private byte myScore;
	

	public ShareMarkReqMsg(int shareId, byte myScore) {
		this.shareId = shareId;
		this.myScore = myScore;
	}
	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(shareId);
		// One byte beyond the id's encoding is kept for myScore. With a 4-byte int the array is 5
		// bytes, and the score is at index 4.
		byte[] ret = new byte[arr.length+1];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		start += arr.length;
		ret[start] = myScore;
		return ret;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" shareId:"); sb.append(shareId);
		sb.append(" myScore:"); sb.append(myScore);
		return sb.toString();
	}
}
