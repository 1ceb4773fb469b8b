package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * Logout reply, command 11.
 */
public class LogoutRspMsg extends ResponseMessage {

	private byte status;

	public LogoutRspMsg() {
		this.setCommand(11);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
