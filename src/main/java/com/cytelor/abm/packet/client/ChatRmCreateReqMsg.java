/*
 * Builds a create-chat-room request from a comma-separated list of user ids. toByteArray sends it
 * as a two-byte length followed by the encoded list, and toString prints the list.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

public class ChatRmCreateReqMsg extends RequestMessage {
	
	/**
	 * 好友的userid用","分割
	 */
	private String userids;
	
	public ChatRmCreateReqMsg(String ids) {
		super();
		this.userids = ids;
	}

	@Override
	public byte[] toByteArray() {
		byte[] ctbt = ByteConvert.stringToByteArray(userids);
		// The short cast keeps the low 16 bits of the byte count, so the list is expected to fit
		// that range.
		short lens = (short) ctbt.length;
		byte[] sendbt = new byte[2+ctbt.length];
		
		int rsi = 0;
		ByteUtil.copyArray(sendbt, rsi, ByteConvert.shortToByteArray(lens));
		rsi += 2;
		
		ByteUtil.copyArray(sendbt, rsi, ctbt);
		rsi += ctbt.length;
		
		return sendbt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		
		sb.append("userids:");
		sb.append(userids);
		
		return sb.toString();
	}

	
}
