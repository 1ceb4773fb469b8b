/*
 * Binding request encoded as type byte, id length, id bytes, user-name length and user-name bytes;
 * all three values are fixed at construction.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：绑定合作伙伴账号
 */
public class BindReqMsg extends RequestMessage {

	/*
	 * 1	byte	类型（1微信2 支付宝3 QQ4）
	 * 2	byte	ID长度
	 * 3      Char    ID值
	 * ?        byte    用户名长度
	 * ?       Char    用户名  用户名为非必须字段，用户名长度为0时，没有用户名字段
	 */
	
	/**类型（1微信2 支付宝3 QQ4）*/
	private byte type;
	/**ID值*/
	private String id;
	/**用户名*/
	private String userName;

	public BindReqMsg(byte type, String id,String userName) {
		this.type = type;
		this.id = id;
		this.userName = userName;
	}

	@Override
	public byte[] toByteArray() {
		byte[] idEn = ByteConvert.stringToByteArray(id);
		byte[] useNameEn = ByteConvert.stringToByteArray(userName);
		// Beyond both strings there are three single bytes: type, id length and name length. A
		// 5-byte id and an empty name give 8 bytes, with 0 written at index 7.
		byte[] rtArrays = new byte[idEn.length + 2 + 1 + useNameEn.length];	
		
		int index = 0;
		rtArrays[index] = type;
		index += 1;
		rtArrays[index] = (byte)idEn.length;
		index += 1;
		ByteUtil.copyArray(rtArrays, index, idEn);
		// Absolute offset after type, id length and id, the same as adding idEn.length.
		index = idEn.length + 2;
		rtArrays[index] = (byte)useNameEn.length;
		index += 1;
		ByteUtil.copyArray(rtArrays, index, useNameEn);
		index += useNameEn.length;
		
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type:");
		sb.append(type);
		sb.append("id:");
		sb.append(id);
		return sb.toString();
	}

}
