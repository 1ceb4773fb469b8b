/*
 * Builds the request sent when a call rings. It carries a call id and a user id. toByteArray lays
 * them out back to back, call id bytes first and user id bytes right after, and toString gives a
 * log line of the same two values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：响铃消息
 *
 */
public class CallRingFeedbackReqMsg extends RequestMessage {

	private long callId;
	private int userId;//发起响铃方userid
	
	
	
	
	public CallRingFeedbackReqMsg(long callId, int userId) {
		super();
		this.callId = callId;
		this.userId = userId;
	}
	@Override
	public byte[] toByteArray() {
		byte[] idbyte = ByteConvert.longToByteArray(callId);
		byte[] useridbyte = ByteConvert.intToByteArray(userId);
		
		byte[] bt = new byte[idbyte.length+useridbyte.length];
		
		// rsi is the write position; moving it past the call id bytes puts the user id directly
		// after them with no gap.
		int rsi = 0;
		ByteUtil.copyArray(bt, rsi, idbyte);
		rsi += idbyte.length;
		ByteUtil.copyArray(bt, rsi, useridbyte);
		
		
		
		return bt;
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
