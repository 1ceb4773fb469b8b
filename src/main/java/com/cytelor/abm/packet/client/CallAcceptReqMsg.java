/*
 * Call-accept request naming a call and the other party, encoded as the call id bytes immediately
 * followed by the user id bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：接通
 */
public class CallAcceptReqMsg extends RequestMessage {

	/*
	 *1	LONG_BE	Call_ID
	 *2	INT_BE	对方用户ID
	 */
	
	/**Call_ID*/
	private long callId;
	/**对方用户ID*/
	private int userId;

	public CallAcceptReqMsg(long callId, int userId) {
		this.callId = callId;
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] callIdEn = ByteConvert.longToByteArray(callId);
		byte[] userIdEn = ByteConvert.intToByteArray(userId);
		// There are no separators or length prefixes: the user id starts at index callIdEn.length,
		// and the array ends right after it.
		byte[] rtArrays = new byte[callIdEn.length + userIdEn.length];
		
		int index = 0;
		ByteUtil.copyArray(rtArrays, index, callIdEn);
		index += callIdEn.length;
		ByteUtil.copyArray(rtArrays, index, userIdEn);
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("callId:");
		sb.append(callId);
		sb.append("userId:");
		sb.append(userId);
		return sb.toString();
	}
	
}
