/*
 * Encodes a flag byte followed by a start id and a count, the same paging shape as the channel
 * room request but without a category id. toByteArray writes the three values contiguously and
 * returns the buffer, and toString logs them.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChannelStarReqMsg extends RequestMessage {

	private byte flag;
	private long startId;
	private int num;
	
	
	
	
	
	public ChannelStarReqMsg(byte flag, long startId, int num) {
		super();
		this.flag = flag;
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		
		byte[] startIdBt = ByteConvert.longToByteArray(startId);
		byte[] numBt = ByteConvert.intToByteArray(num);
		
		byte[] bt = new byte[startIdBt.length+1+numBt.length];
		
		int rsi = 0;
		bt[rsi] = flag;
		rsi ++;
		ByteUtil.copyArray(bt, rsi, startIdBt);
	
		
		// Skips past the start id so the count follows it directly.
		rsi = rsi +startIdBt.length;
		
		ByteUtil.copyArray(bt, rsi, numBt);
		
		return bt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("flag:");
		sb.append(flag);
		
		sb.append("startId:");
		sb.append(startId);
		
		sb.append(" num:");
		sb.append(num);
		
		return sb.toString();
	}

	
}
