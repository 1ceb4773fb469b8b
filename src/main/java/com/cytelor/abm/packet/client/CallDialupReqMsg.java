/*
 * Dial request encoded as the local call id, a call type byte, an account type byte, an account
 * length byte and the account bytes. All of these come from the constructor.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 拨号
 */
public class CallDialupReqMsg extends RequestMessage {

	/*
	 *1	LONG_BE	本地CallID
	 *2	byte	呼叫类型（0业务内1业务外）
	 *3	byte	账号类型（0用户ID1手机号）
	 *4	byte	Account长度
	 *5	String	Account
	 */
	
	/**本地CallID*/
	private long localCallId;
	/**呼叫类型（0业务内1业务外）*/
	private byte callType;
	/**账号类型（0用户ID1手机号）*/
	private byte accountType;
	/**Account*/
	private String account;

	public CallDialupReqMsg(long localCallId, byte callType,
			byte accountType, String account) {
		this.localCallId = localCallId;
		this.callType = callType;
		this.accountType = accountType;
		this.account = account;
	}

	@Override
	public byte[] toByteArray() {
		byte[] localCallIdEn = ByteConvert.longToByteArray(localCallId);
		byte[] accountEn = ByteConvert.stringToByteArray(account);
		// Three single bytes sit between the id and the account. With an L-byte id and an 11-byte
		// account the array holds L+14 bytes: call type at L, account type at L+1, length 11 at
		// L+2, and the account from L+3.
		byte[] rtArrays = new byte[localCallIdEn.length + 1 + 1 + 1 + accountEn.length];
		
		int index = 0;
		ByteUtil.copyArray(rtArrays, index, localCallIdEn);
		index += localCallIdEn.length;
		rtArrays[index] = callType;
		index += 1;
		rtArrays[index] = accountType;
		index += 1;
		// The cast keeps only the low eight bits of the account length.
		rtArrays[index] = (byte)accountEn.length;
		index += 1;
		ByteUtil.copyArray(rtArrays, index, accountEn);
				
		return rtArrays;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("localCallId: ");
		sb.append(localCallId);
		sb.append("callType: ");
		sb.append(callType);
		sb.append("accountType: ");
		sb.append(accountType);
		sb.append("account: ");
		sb.append(account);
		return sb.toString();
	}
}
