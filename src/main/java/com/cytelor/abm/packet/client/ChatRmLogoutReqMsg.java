/*
 * Encodes a request to leave a group as a one-byte length followed by the group id bytes. This is
 * the same layout as the join and member info requests. toString logs the id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChatRmLogoutReqMsg extends RequestMessage {

	

	/**
	 * 群的编号
	 */
	private String roomId;
	
	
	
	public ChatRmLogoutReqMsg(String roomid) {
		super();
		this.roomId = roomid;
	}

	@Override
	public byte[] toByteArray() {
		
		byte[] ctbt = ByteConvert.stringToByteArray(roomId);
		byte[] sendbt = new byte[1+ctbt.length];
		
		int rsi = 0;
		// Only the low eight bits of the length are kept in this prefix.
		sendbt[rsi] = (byte) ctbt.length;
		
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
