/*
 * Sends the id of the user's inviter; the payload is just that int in the form
 * ByteConvert.intToByteArray produces, and toString labels it for logs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 确定自己的邀请人
 *
 */
public class InviterReqMsg extends RequestMessage{

	private int inviterId ;

	public InviterReqMsg(int inviterId){
		this.inviterId = inviterId;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] tempbytes = ByteConvert.intToByteArray(inviterId);
		// Copying into an array of the same length at offset 0 leaves the payload identical to the
		// converted bytes.
		byte[] bytes = new byte[tempbytes.length];
		int k = 0;
		ByteUtil.copyArray(bytes, k, tempbytes);
		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("inviterId:");
		buf.append(inviterId);
		return buf.toString();
	}
	

}
