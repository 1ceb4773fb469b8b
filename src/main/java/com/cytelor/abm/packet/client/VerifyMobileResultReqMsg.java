/*
 * Encodes the verification code and mobile number sent to log in. Each is written as a one-byte
 * length immediately followed by its bytes, code first. The array holds two prefix bytes plus both
 * encoded strings.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 4、登陆 请求消息
 *	类型	参数	长度
 *	Byte	CodeLen	1
 *	String	Code	CodeLen
 *	Byte	MobileLen	1
 *	String	Mobile	MobileLen
 *	
 *	Code 用于登陆验证的手机验证码
 *	Mobile 需要验证的移动电话
 */
public class VerifyMobileResultReqMsg extends RequestMessage {
	private String code;
	private String mobile;
	public VerifyMobileResultReqMsg(String code,String mobile){
		this.code=code;
		this.mobile=mobile;		
	}
	@Override
	public byte[] toByteArray() {
		
		byte[] codeByte = ByteConvert.stringToByteArray(code);
		byte[] mobileByte= ByteConvert.stringToByteArray(mobile);
		byte[] bytes = new byte[1+1+codeByte.length+mobileByte.length];
		int pos=0;
		bytes[pos++]=(byte)codeByte.length;
		ByteUtil.copyArray(bytes, pos, codeByte);
		pos+=codeByte.length;
		// The mobile prefix sits right after the code bytes, so its position depends on the code's
		// encoded length. For example, a 6-byte code occupies indexes 1 to 6, which puts this
		// prefix at index 7.
		bytes[pos++]=(byte)mobileByte.length;
		ByteUtil.copyArray(bytes, pos, mobileByte);
			
		return bytes;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("code:");
		buf.append(code);
		buf.append("mobile:");
		buf.append(mobile);		
		return buf.toString();
	}
}
