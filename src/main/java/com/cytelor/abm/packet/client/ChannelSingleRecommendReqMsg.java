/*
 * Wraps a single category id for a recommendation request. toByteArray converts it with
 * ByteConvert.intToByteArray and copies the result into a new array of exactly that length, so the
 * payload is the id alone with no prefix. toString prints the id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChannelSingleRecommendReqMsg extends RequestMessage {
	
	private int categoryId;

	/**
	 * 功能：eads曝光机制
	 */
	public ChannelSingleRecommendReqMsg(int categoryId) {
		super();
		this.categoryId = categoryId;
	}



	@Override
	public byte[] toByteArray() {
		byte[] categoryIdBt = ByteConvert.intToByteArray(categoryId);
		byte[] bt = new byte[categoryIdBt.length];
		int rsi = 0;
		ByteUtil.copyArray(bt, rsi, categoryIdBt);
		
		return bt;
	}



	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("categoryId:");
		sb.append(categoryId);
		
		
		return sb.toString();
	}

	
}
