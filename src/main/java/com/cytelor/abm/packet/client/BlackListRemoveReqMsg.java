/*
 * Request to remove a user from the blacklist; the payload is only the encoded user id passed to
 * the constructor.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * Object：移除黑名单
 */
public class BlackListRemoveReqMsg extends RequestMessage {

	/*
	 * 1	INT_BE	被拉黑用户ID
	 */
	
	/**被拉黑用户ID*/
	private int userId;

	public BlackListRemoveReqMsg(int userId) {
		this.userId = userId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] userIdEn = ByteConvert.intToByteArray(userId);
		// The array is sized to the id encoding alone, so the id fills it from index 0 to its end.
		byte[] rtArrays = new byte[userIdEn.length];
		
		int index = 0;
		ByteUtil.copyArray(rtArrays, index, userIdEn);
		
		return rtArrays;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userId:");
		sb.append(userId);
		return sb.toString();
	}

}
