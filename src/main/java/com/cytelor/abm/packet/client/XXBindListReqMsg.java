/*
 * Represents a request with no body: toByteArray returns an empty array and toString returns an
 * empty string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

public class XXBindListReqMsg extends RequestMessage{

	@Override
	public String toString() {
		return "";
	}

	@Override
	public byte[] toByteArray() {
		return new byte[0];
	}


}
