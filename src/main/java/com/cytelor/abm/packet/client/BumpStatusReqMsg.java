/*
 * Status query with no fields; it encodes to an empty array and prints as an empty string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * Object：获取蹦蹦状态
 */
public class BumpStatusReqMsg extends RequestMessage {
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		//no attribute
		return sb.toString();
	}

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}
}
