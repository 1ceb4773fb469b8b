/*
 * Serialises a channel listing request in a fixed order: one status byte, the category id, the
 * start id, then the count. The constructor sets every field once. startId and num are declared
 * after the constructor, but they are ordinary fields, so where they are declared does not affect
 * the layout; only the write order in toByteArray fixes it.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChannelSingleReqMsg extends RequestMessage {
	
	private byte channelStatus;
	
	private int categoryId;
	
	
	
	
	
	public ChannelSingleReqMsg(byte channelStatus, int categoryId,
			long startId, int num) {
		super();
		this.channelStatus = channelStatus;
		this.categoryId = categoryId;
		this.startId = startId;
		this.num = num;
	}

	private long startId;
	
	private int num;
	
	
	
	
	@Override
	public byte[] toByteArray() {
		
		byte[] categoryIdBt = ByteConvert.intToByteArray(categoryId);
		byte[] startIdBt = ByteConvert.longToByteArray(startId);
		byte[] numBt = ByteConvert.intToByteArray(num);
		
		// Sizes the buffer as the three converted parts plus one byte for channelStatus, so a new
		// field needs a wider sum as well as a new write.
		byte[] bt = new byte[categoryIdBt.length+1+startIdBt.length+numBt.length];
		
		int rsi = 0;
		bt[rsi] = channelStatus;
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
		
		sb.append("channelStatus:");
		sb.append(channelStatus);
		
		sb.append(" categoryId:");
		sb.append(categoryId);
		
		sb.append("startId:");
		sb.append(startId);
		
		sb.append("num:");
		sb.append(num);
		
		return sb.toString();
	}

	
	
	
	
}
