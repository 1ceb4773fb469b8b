/*
 * Encodes a request for another user's basic info: the user ID, a two-byte version and a one-byte
 * response flag, in that order. toByteArray sizes the array from the converted int and short plus
 * one trailing byte, which per the header table makes 4 + 2 + 1 = 7 bytes.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 获得其他用户的基本信息
 *	类型	参数	长度
 *	UInt	UserId	4
 *	UInt16	Version	2
 *	Byte	Response	1
 *	
 *	UserId 请求获得其信息用户的ID
 *	Version 用于在ResponseRosterMsg或ResponseUserInfo的Version	
 */
public class UserInfoReqMsg extends RequestMessage {
	private int userId;
	private short version;
	private byte response;
	public UserInfoReqMsg(int userId,short version,byte response){
		this.userId=userId;
		this.version=version;
		this.response=response;
	}
	@Override
	public byte[] toByteArray() {		
		byte[] friendIdByte = ByteConvert.intToByteArray(userId);
		byte[] versionByte = ByteConvert.shortToByteArray(version);
		byte[] bytes = new byte[friendIdByte.length+versionByte.length+1];
		int pos=0;
		ByteUtil.copyArray(bytes, pos, friendIdByte);
		pos+=friendIdByte.length;
		ByteUtil.copyArray(bytes, pos, versionByte);
		pos+=versionByte.length;
		// The response flag fills the last slot, so pos needs no further increment.
		bytes[pos]=response;
		return bytes;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(" userId:");
		buf.append(userId);
		buf.append(" version:");
		buf.append(version);
		buf.append(" response:");
		buf.append(response);
		return buf.toString();
	}	
}
