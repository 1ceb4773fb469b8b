/*
 * Encodes a share-info request as two ints in a row, shareId then version, and gives a matching
 * text form for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ShareInfoReqMsg extends RequestMessage {
	private int shareId;
	private int version;
	public ShareInfoReqMsg(int shareId,int version)
	{
		this.shareId = shareId;
		this.version = version;
	}
	@Override
	public byte[] toByteArray() {
		byte[] arr = ByteConvert.intToByteArray(shareId);
		byte[] arr1 = ByteConvert.intToByteArray(this.version);
		// The buffer is exactly as long as both encodings together. version goes directly after
		// shareId, at offset arr.length, which is offset 4 when an int encodes to 4 bytes.
		byte[] ret = new byte[arr.length+arr1.length];
		int start = 0;
		ByteUtil.copyArray(ret, start, arr);
		start += arr.length;
		ByteUtil.copyArray(ret, start, arr1);
		return ret;
	}

	@Override 
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("shareId:");sb.append(shareId);
		sb.append("version:");sb.append(version);
		return sb.toString();
	}
}
