package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * Password recovery by email reply, command 9.
 */
public class EmailFindPasswordRspMsg extends ResponseMessage {
	private byte status;
	public EmailFindPasswordRspMsg() {
		this.setCommand(9);
	}
	public byte getStatus() {
		return this.status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}

}
