/*
 * Asks to refresh a user's company contact list, sending an operation code byte ahead of the user
 * id bytes; toString prints only the user id.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 请求刷新公司通讯录
 *
 */
public class RefreshCompanyReqMsg extends RequestMessage {

	private String userId;
	private Byte operate;

	public RefreshCompanyReqMsg(String userId, Byte operate) {
		super();
		this.userId = userId;
		this.operate = operate;
	}

	@Override
	public byte[] toByteArray() {
		byte[] userIdTemp = ByteConvert.stringToByteArray(this.userId);

		int i = 0;
		byte bytes[] = new byte[(1 + userIdTemp.length)];

		// operate is a boxed Byte, so a null value throws NullPointerException when unboxed here;
		// the user id follows with no length prefix and runs to the end of the array.
		bytes[i++] = this.operate;
		ByteUtil.copyArray(bytes, i, userIdTemp);

		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("userId:");
		buf.append(this.userId);
		return buf.toString();
	}
}
