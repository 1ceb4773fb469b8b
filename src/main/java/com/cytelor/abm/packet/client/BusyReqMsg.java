/*
 * Busy request carrying a call id and a user id, encoded as the call id bytes followed by the user
 * id bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：忙
 */
public class BusyReqMsg extends RequestMessage {
	
	private long callId;
	
	private int userId;

	public BusyReqMsg(long callId, int userId) {
		this.callId = callId;
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] callIdEn = ByteConvert.longToByteArray(callId);
		byte[] userIdEn = ByteConvert.intToByteArray(userId);
		// toString prints userId first, but the encoded order is callId then userId, which starts
		// at offset callIdEn.length.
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
		sb.append("userId:");
		sb.append(userId);
		sb.append("callId:");
		sb.append(callId);
		return sb.toString();
	}

}
