/*
 * Encodes a mobile-number verification request carrying a client ID and a mobile number as
 * length-prefixed strings. Both one-byte lengths come first and both strings follow, matching the
 * header table, unlike VerifyMobileResultReqMsg, which interleaves each length with its string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 3、验证手机号
 *	类型	参数	长度
 *	Byte	ClientIdLength	1
 *	Byte	MobileLen	1
 *	String	ClientId	ClientIdLength
 *	String	Mobile	MobileLen
 *	
 *	ClientId 用于长连接
 *	Mobile 需要验证的移动电话
 */
public class VerifyMobileReqMsg extends RequestMessage {
	private String clientId;
	private String mobile;
	public VerifyMobileReqMsg(String clientId,String mobile){
		this.clientId=clientId;
		this.mobile=mobile;
		
	}
	@Override
	public byte[] toByteArray() {
		
	
		byte[] clientByte = ByteConvert.stringToByteArray(clientId);
		byte[] mobileByte= ByteConvert.stringToByteArray(mobile);
		// For example, a client ID encoded to 8 bytes and a mobile encoded to 11 give 2 + 8 + 11 =
		// 21 bytes.
		byte[] bytes = new byte[1+1+clientByte.length+mobileByte.length];
		int pos=0;
		bytes[pos++]=(byte)clientByte.length;
		// The mobile length goes at index 1, before either string, so both lengths lead the body.
		// pos then moves to 2, where the client ID starts.
		bytes[pos]=(byte)mobileByte.length;
		pos+=1;
		ByteUtil.copyArray(bytes, pos, clientByte);
		pos+=clientByte.length;
		ByteUtil.copyArray(bytes, pos, mobileByte);
					
		return bytes;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("clientId:");
		buf.append(clientId);
		buf.append("mobile:");
		buf.append(mobile);		
		return buf.toString();
	}
}
