/*
 * Encodes a request to join a group as the group id with a one-byte length prefix, so a reader
 * knows where the id ends. toString logs the id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：申请入群
 *
 */
public class ChatRmAddToReqMsg extends RequestMessage {
	
	
	/**
	 * 群的ID
	 */
	private String roomId;
	public ChatRmAddToReqMsg(String roomid) {
		super();
		this.roomId = roomid;
	}
	@Override
	public byte[] toByteArray() {
		byte[] ctbt = ByteConvert.stringToByteArray(roomId);
		byte[] sendbt= new byte[1+ctbt.length];
		
		int rsi = 0;
		// Example: an id that encodes to 6 bytes gives a 7-byte array whose first byte is 6.
		sendbt[rsi] =(byte) ctbt.length;
		
		rsi += 1;
		ByteUtil.copyArray(sendbt, rsi, ctbt);
		rsi += ctbt.length;
		
		return sendbt;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
	
		sb.append("roomId:");
		sb.append(roomId);
		
		return sb.toString();
	}
	
}
