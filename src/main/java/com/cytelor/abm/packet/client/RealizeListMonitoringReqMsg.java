/*
 * Request with no parameters: the payload is an empty byte array and toString returns an empty
 * string.
 */
package com.cytelor.abm.packet.client;

import com.cytelor.abm.packet.RequestMessage;

/**
 * 监听顾问更新的消息
 * 
 *
 */
public class RealizeListMonitoringReqMsg extends RequestMessage {
	public RealizeListMonitoringReqMsg() {
		
	}

	@Override
	public byte[] toByteArray() {		
		return new byte[0];
	}

	@Override
	public String toString() {
		return "";
	}

}
