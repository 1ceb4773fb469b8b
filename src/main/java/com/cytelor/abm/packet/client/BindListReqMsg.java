/*
 * Request with no fields: it encodes to an empty array and prints as an empty string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * Object：查询绑定账号
 */
public class BindListReqMsg extends RequestMessage {
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		//there is no attribute.
		return sb.toString();
	}

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}
}
