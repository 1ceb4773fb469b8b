/*
 * Logout request naming the user by int id and the client by a string id, marked for default
 * encryption. The payload puts the converted user id first, then a one-byte length and the client
 * id bytes; toString prints both values.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.DefaultEncryptMessage;
import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 客户端发送的注销消息
 * 
 *
 */
public class LogoutReqMsg extends RequestMessage implements DefaultEncryptMessage{
	/**用户Id*/
	private int userId;
	
	/**客户端编号*/
	private String clientId;
	
	public LogoutReqMsg(int userId,String clientId) {
		super();
		this.userId = userId;
		this.clientId = clientId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] userIdTemp = ByteConvert.intToByteArray(this.userId);
		byte[] clientIdTemp = ByteConvert.stringToByteArray(this.clientId);
		
		int i = 0;
		// 声明保存所有数据的字节数组。	
		byte bytes [] = new byte[(userIdTemp.length + 1 + clientIdTemp.length)];  
        ByteUtil.copyArray(bytes, i, userIdTemp);
        i += userIdTemp.length;
        // Only the low 8 bits of the client id length fit in this byte.
        bytes[i++] = (byte)clientIdTemp.length;
        ByteUtil.copyArray(bytes, i, clientIdTemp);
		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("userId:");
		buf.append(this.userId);
		buf.append(" clientId:");
		buf.append(this.clientId);
		return buf.toString();
	}

}
