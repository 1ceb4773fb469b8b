/*
 * Blacklist sync request that pages by a start id and a count. It is encoded as the start id bytes
 * followed by the count bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：黑名单同步
 */
public class BlacklistSyncReqMsg extends RequestMessage {
	
	/*
	 * 1	LONG_BE	Start_ID
	 * 2	INT_BE	数量
	 */
	
	/**开始ID（表中默认从1开始）*/
	private long startId;
	/**数量*/
	private int num;

	public BlacklistSyncReqMsg(long startId, int num) {
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		byte[] startIdEn = ByteConvert.longToByteArray(startId);
		byte[] numEn = ByteConvert.intToByteArray(num);
		// Sized as the sum of both encodings. The count is copied at the offset just past the
		// start id, so the two fields never overlap.
		byte[] rtArrays = new byte[startIdEn.length + numEn.length];
		
		int index = 0;
		ByteUtil.copyArray(rtArrays, index, startIdEn);
		index += startIdEn.length;
		ByteUtil.copyArray(rtArrays, index, numEn);
		index += numEn.length;
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("startId:");
		sb.append(startId);
		sb.append("num:");
		sb.append(num);
		return sb.toString();
	}
}
