/*
 * Encodes a user ID and a count as two ints placed back to back, userId first. The array is sized
 * from the lengths ByteConvert returns, which the header table gives as 4 each, making 8 bytes in
 * total.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
	类型	参数	长度
	UInt	UserId	4
	UInt	Num	4
 */
public class UserGiftsReqMsg extends RequestMessage {
	private int userId;
	private int num;
	public UserGiftsReqMsg(int userId,int num){
		this.userId=userId;
		this.num=num;
	}
	@Override
	public byte[] toByteArray() {		
		byte[] userIdByte = ByteConvert.intToByteArray(userId);
		byte[] numByte = ByteConvert.intToByteArray(num);
		byte[] bytes = new byte[userIdByte.length+numByte.length];
		int pos=0;
		ByteUtil.copyArray(bytes, pos, userIdByte);
		pos+=userIdByte.length;
		ByteUtil.copyArray(bytes, pos, numByte);	
		return bytes;
	}

	public String toString() {

		StringBuffer buf = new StringBuffer();
		buf.append("userId:");
		buf.append(userId);
		buf.append("num:");
		buf.append(num);
		return buf.toString();
	}	
}
