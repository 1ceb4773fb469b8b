/*
 * Asks for a chat room's member information. toByteArray sends the room id as a one-byte length
 * followed by its encoded bytes, and toString prints the room id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：聊天室成员信息
 *
 */
public class ChatRmMemberInfoReqMsg extends RequestMessage{

	
	
	/**
	 * 聊天室的编号
	 */
	private String roomId;
	
	
	
	public ChatRmMemberInfoReqMsg(String roomid) {
		super();
		this.roomId = roomid;
	}

	@Override
	public byte[] toByteArray() {
		byte[] ctbt = ByteConvert.stringToByteArray(roomId);
		
		byte[] send = new byte[1+ctbt.length];
		int rsi = 0;
		
		send[rsi] = (byte) ctbt.length;
		rsi++;
		ByteUtil.copyArray(send, rsi, ctbt);
		// rsi ends equal to the array length, so the buffer holds nothing beyond the id.
		rsi += ctbt.length;
		return send;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roomId:");
		sb.append(roomId);
		return sb.toString();
	}
	
}
