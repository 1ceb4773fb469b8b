/*
 * Encodes a media account unbind request as one length-prefixed string: a one-byte length, then
 * the encoded ID. The wire layout is identical to XXBindLoginReqMsg; only the message class
 * differs.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;

/**
 * 媒体账户解除
 * 
 */
public class XXBindUnBindReqMsg extends RequestMessage {

	private String id;

	public XXBindUnBindReqMsg(String userid) {

		this.id = userid;
	}

	@Override
	public byte[] toByteArray() {

		byte[] idByte = ByteConvert.stringToByteArray(id);

		byte[] bytes = new byte[1 + idByte.length];

		int pos = 0;
		bytes[pos++] = (byte) idByte.length;
		ByteUtil.copyArray(bytes, pos, idByte);
		pos += idByte.length;

		return bytes;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("id:");
		buf.append(id);
		return buf.toString();
	}

}
