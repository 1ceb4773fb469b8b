/*
 * Serialises a call status report. toByteArray writes the call id, the user id, then one byte each
 * for caller type and local status, back to back in that order. The constructor sets all four
 * values and nothing changes them afterwards, so each call to toByteArray yields the same bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：通话状态报告，通话过程中，每次状态有变化时，向服务器报告
 *错误处理：此指令没有返回
 *
 */
public class CallStatusReqMsg extends RequestMessage {

	private long callId;
	private int userId;
	private byte callerType;//0是主叫，1是被叫
	private byte callLocalStatus;//退出原因
	
	public CallStatusReqMsg(long callId, int userId, byte callerType,
			byte callLocalStatus) {
		super();
		this.callId = callId;
		this.userId = userId;
		this.callerType = callerType;
		this.callLocalStatus = callLocalStatus;
	}

	@Override
	public byte[] toByteArray() {
		byte[] idbyte = ByteConvert.longToByteArray(callId);
		byte[] useridbyte = ByteConvert.intToByteArray(userId);
		
		// The two trailing +1 terms reserve one byte each for callerType and callLocalStatus.
		byte[] bt = new byte[idbyte.length+useridbyte.length+1+1];
		
		int rsi = 0;
		ByteUtil.copyArray(bt, rsi, idbyte);
		rsi += idbyte.length;
		ByteUtil.copyArray(bt, rsi, useridbyte);
		rsi+=useridbyte.length;
		bt[rsi] = callerType;
		rsi += 1;
		// No advance follows this write, because the status byte fills the last slot of the array.
		bt[rsi] = callLocalStatus;
		
		
		return bt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("callId:");
		sb.append(callId);
		
		sb.append("userId:");
		sb.append(userId);
		
		sb.append("callerType:");
		sb.append(callerType);
		
		sb.append("callLocalStatus:");
		sb.append(callLocalStatus);
		
		return sb.toString();
	}
}
