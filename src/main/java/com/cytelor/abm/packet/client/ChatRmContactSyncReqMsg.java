/*
 * Requests a page of the user's chat rooms. toByteArray writes a type byte, 0 for all rooms or 1
 * for only available ones, then a start id and a count, in that order. toString prints only
 * startId and num.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 功能：同步我的聊天室
 *
 */
public class ChatRmContactSyncReqMsg extends RequestMessage {

	
	private byte type;//0 获取所有聊天室列表；1 只获取activailable=1；
	private long startId;
	private int num;
	
	
	
	/**
	 * @param type  0 获取所有聊天室列表；1 只获取activailable=1；
	 */
	public ChatRmContactSyncReqMsg(byte type, long startId, int num) {
		super();
		this.type = type;
		this.startId = startId;
		this.num = num;
	}

	@Override
	public byte[] toByteArray() {
		byte[] startbt = ByteConvert.longToByteArray(startId);
		byte[] numbt = ByteConvert.intToByteArray(num);
		
		// The size is one byte for type plus the converted start id and count; after the last
		// increment rsi equals the array length.
		byte[] sendbt = new byte[1  +startbt.length +numbt.length];
		
		int rsi = 0;
		sendbt[rsi] = type;
		
		rsi += 1;
		ByteUtil.copyArray(sendbt, rsi, startbt);
		rsi += startbt.length;
		ByteUtil.copyArray(sendbt, rsi, numbt);
		rsi += numbt.length;
		
		return sendbt;
		
	}



	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
	
		sb.append("startId:");
		sb.append(startId);
		sb.append("num:");
		sb.append(num);
		return sb.toString();
	}

	
}
