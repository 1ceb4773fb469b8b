/*
 * Hangup request encoded as the call id, the other user's id and one call type byte.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：挂断
 */
public class CallHangupReqMsg extends RequestMessage {

	/*
	 *1	LONG_BE	Call_ID
	 *2	INT_BE	对方用户ID
	 *3	byte	对方号码类型
	 */
	
	/**Call_ID*/
	private long callId;
	/**对方用户ID*/
	private int userId;
	/**对方号码类型*/
	private byte callType;

	/**
	 * The argument order differs from the encoded order: userId comes first here, but toByteArray
	 * writes callId first.
	 */
	public CallHangupReqMsg(int userId, long callId, byte callType) {
		this.callId = callId;
		this.userId = userId;
		this.callType = callType;
	}

	@Override
	public byte[] toByteArray() {
		byte[] callIdEn = ByteConvert.longToByteArray(callId);
		byte[] userIdEn = ByteConvert.intToByteArray(userId);
		// One byte beyond both encodings holds callType, written at the last index after the call
		// id and the user id.
		byte[] rtArrays = new byte[callIdEn.length + userIdEn.length + 1];
		
		int index = 0;
		ByteUtil.copyArray(rtArrays, index, callIdEn);
		index += callIdEn.length;
		ByteUtil.copyArray(rtArrays, index, userIdEn);
		index += userIdEn.length;
		rtArrays[index] = callType;
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("callId:");
		sb.append(callId);
		sb.append("userId:");
		sb.append(userId);
		sb.append("callType:");
		sb.append(callType);
		return sb.toString();
	}

}
