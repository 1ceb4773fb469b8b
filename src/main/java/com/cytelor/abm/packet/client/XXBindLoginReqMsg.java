/*
 * Encodes an XX account login request as one string: a one-byte length followed by the encoded ID
 * taken from the constructor. The array is exactly one byte longer than the encoded ID.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
	XX账户登录
 */
public class XXBindLoginReqMsg extends RequestMessage {
	
	private String  id;
	
	public XXBindLoginReqMsg(String userid){
		this.id = userid;
	}
	
	@Override
	public byte[] toByteArray() {
		
		byte[] idByte = ByteConvert.stringToByteArray(id);	
		
		byte[] bytes = new byte[1+idByte.length];
		 
		int pos = 0;
		bytes[pos++] = (byte)idByte.length;	
		ByteUtil.copyArray(bytes, pos, idByte);
		pos+=idByte.length;		
					 
		return  bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("id:");
		buf.append(id);
		return buf.toString();
	}

	
}
