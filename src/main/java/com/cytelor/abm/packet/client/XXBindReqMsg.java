/*
 * Encodes an XX account binding request holding a user name and a password. Each is written as a
 * one-byte length followed by its bytes, user name first, even though the constructor stores the
 * password first. toString prints only the user name.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
	XX账户绑定
 */
public class XXBindReqMsg extends RequestMessage {
	
	private String password;
	private String  userName;
	
	public XXBindReqMsg(String userName,String pwd){
		this.password = pwd;	
		this.userName=userName;		
	}
	
	@Override
	public byte[] toByteArray() {
	 
		byte[] userNameByte = ByteConvert.stringToByteArray(userName);	
		byte[] pwdByte = ByteConvert.stringToByteArray(password);	
		
		byte[] bytes = new byte[1+1+pwdByte.length+userNameByte.length];
		 
		int pos = 0;
		bytes[pos++] = (byte)userNameByte.length;	
		ByteUtil.copyArray(bytes, pos, userNameByte);
		pos+=userNameByte.length;		
		// The password prefix follows the user-name bytes, at index 1 plus the user-name length.
		bytes[pos++] = (byte)pwdByte.length;
		
		ByteUtil.copyArray(bytes, pos, pwdByte);
		pos+=pwdByte.length;		 
		 
		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("name:");
		buf.append(userName);
		return buf.toString();
	}

	
}
