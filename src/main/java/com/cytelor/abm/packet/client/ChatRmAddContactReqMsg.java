/*
 * Builds the request that adds a chat room to the user's own list. toByteArray writes a push flag
 * byte (0 off, 1 on), then a one-byte room id length, then the room id bytes. toString prints the
 * room id, userid and flag.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：添加我的聊天室
 *
 */
public class ChatRmAddContactReqMsg extends RequestMessage {

	
	private String roomid;
	/**
	 * 是否开启push  0 是关闭push  1 是激活push
	 */
	private byte flag;
	
	
	
	private int userid;
	
	
	
	public ChatRmAddContactReqMsg(String roomid, byte flag) {
		super();
		this.roomid = roomid;
		this.flag = flag;
	}

	@Override
	public byte[] toByteArray() {
		byte[] ctbt = ByteConvert.stringToByteArray(roomid);
		byte[] send = new byte[2+ctbt.length];
		
		int rsi = 0;
		send[rsi] = flag;
		
		rsi += 1;
		// This length byte keeps only the low eight bits of the encoded id length.
		send[rsi] =(byte)ctbt.length;
		
		rsi += 1;
		ByteUtil.copyArray(send, rsi, ctbt);
		rsi += ctbt.length;
		
		
		return send;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" roomid:");
		sb.append(roomid);
		sb.append(" usreid:");
		sb.append(userid);
		sb.append(" flag:");
		sb.append(flag);
		
		return sb.toString();
	}
}
