/*
 * Sends a rename for a chat room as two strings, room id then new name, each with a one-byte
 * length prefix. toByteArray encodes both strings before sizing the buffer, so both lengths are
 * known up front. toString prints only the name.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：修改聊天室信息
 *
 */
public class ChatRmModiInfoReqMsg extends RequestMessage {
	
	/**
	 * ROOMID
	 */
	private String roomId;
	/**
	 * 群名称
	 */
	private String userName;
	
	
	
	public ChatRmModiInfoReqMsg(String roomid, String username) {
		super();
		this.roomId = roomid;
		this.userName = username;
	}

	@Override
	public byte[] toByteArray() {
		byte[] usernamebt = ByteConvert.stringToByteArray(userName);
		byte[] roomidbt = ByteConvert.stringToByteArray(roomId);
			
		byte[] bt = new byte[roomidbt.length+1+1+usernamebt.length];
		int rsi = 0;
		
		bt[rsi] = (byte) roomidbt.length;
		rsi++;
		ByteUtil.copyArray(bt, rsi, roomidbt);
		rsi += roomidbt.length;
		
		
		
		// The name's length byte comes right after the room id, so a reader needs the first length
		// to find it.
		bt[rsi] = (byte) usernamebt.length;
		rsi++;
		ByteUtil.copyArray(bt, rsi, usernamebt);
		rsi += usernamebt.length;
		
		return bt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("name:");
		sb.append(userName);
	
		return sb.toString();
	}
	
	
	
}
