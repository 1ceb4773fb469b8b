/*
 * Packs a paged listing request: a flag byte, a category id, a start id and a count. toByteArray
 * writes them in that order into an array sized from the converted parts plus one byte for the
 * flag. toString lists the same four values, separated by spaces.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChannelRoomReqMsg extends RequestMessage {
	
	private byte flag;
	private int categoryId;
	private long startId;
	private int num;

	public ChannelRoomReqMsg(byte flag, int categoryId, long startId, int num) {
		super();
		this.flag = flag;
		this.categoryId = categoryId;
		this.startId = startId;
		this.num = num;
	}
	
	@Override
	public byte[] toByteArray() {
		
		byte[] categoryIdBt = ByteConvert.intToByteArray(categoryId);
		byte[] startIdBt = ByteConvert.longToByteArray(startId);
		byte[] numBt = ByteConvert.intToByteArray(num);
		
		byte[] bt = new byte[categoryIdBt.length+1+startIdBt.length+numBt.length];
		
		int rsi = 0;
		// The flag goes at index 0, so every later field starts one byte in; the size sum's +1
		// covers it.
		bt[rsi] = flag;
		rsi ++;
		ByteUtil.copyArray(bt, rsi, categoryIdBt);
	
		
		rsi = rsi +categoryIdBt.length;
		
		ByteUtil.copyArray(bt, rsi, startIdBt);
		
		rsi += startIdBt.length;
		
		
		ByteUtil.copyArray(bt, rsi, numBt);
		
		
		return bt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" flag:");
		sb.append(flag);
		
		sb.append(" categoryId:");
		sb.append(categoryId);
		
		sb.append(" startId:");
		sb.append(startId);
		
		sb.append(" num:");
		sb.append(num);
		
		
		return sb.toString();
	}

	

}
