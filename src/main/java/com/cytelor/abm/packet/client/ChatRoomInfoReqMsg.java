/*
 * Requests a chat room's details. toByteArray writes a one-byte room id length, the room id, a
 * two-byte version, and one response byte choosing whether friend info is returned. The buffer is
 * sized to exactly those parts, and toString lists all three values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：获取聊天室信息
 *
 */
public class ChatRoomInfoReqMsg extends RequestMessage {
	
	private String roomId;
	/**
	 * 0 普通状态，1是上次刷新后有修改
	 */
	private short version;
	
	/**
	 * 是否返回好友信息0 不返回好友信息，1 返回好友信
	 */
	private byte response;
	
	
	
	public ChatRoomInfoReqMsg(String roomId, short version, byte response) {
		super();
		this.roomId = roomId;
		this.version = version;
		this.response = response;
	}

	@Override
	public byte[] toByteArray() {
		byte[] ctbt = ByteConvert.stringToByteArray(roomId);
		byte[] send = new byte[1+ctbt.length+2+1];
		
		int rsi = 0;
		send[rsi] = (byte) ctbt.length;
		rsi += 1;
		
		ByteUtil.copyArray(send, rsi, ctbt);
		rsi += ctbt.length;
		
		ByteUtil.copyArray(send, rsi, ByteConvert.shortToByteArray(version));
		rsi += 2;
		
		// The response byte fills the last index, so no further advance is needed.
		send[rsi] = response;
		
		
		
		return send;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
	
		sb.append(" roomId:");
		sb.append(roomId);
		sb.append(" version:");
		sb.append(version);
		sb.append(" response:");
		sb.append(response);
		
		return sb.toString();
	}

	
}
