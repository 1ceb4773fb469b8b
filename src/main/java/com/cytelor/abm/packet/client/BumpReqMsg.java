/*
 * Request to set the bump status. Its payload is one byte holding the status passed to the
 * constructor, with no length or other fields.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * Object：修改蹦蹦状态
 */
public class BumpReqMsg extends RequestMessage{
	
	/*
	  1 byte  是否处于蹦蹦状态（0否1是）
	 */
	
	//是否处于蹦蹦状态（0否1是）
	private byte status;
	
	public BumpReqMsg(byte status) {
		this.status = status;
	}

	@Override
	public byte[] toByteArray() {
		byte[] rtArrays = new byte[1];
		
		int index = 0;
		rtArrays[index] = status;
		index += 1;
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("status:");
		sb.append(status);
		return sb.toString();
	}

}
