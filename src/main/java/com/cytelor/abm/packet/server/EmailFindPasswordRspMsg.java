/*
 * Response for finding a password by email. It carries only a status byte, set through its setter
 * after the constructor fixes the command.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class EmailFindPasswordRspMsg extends ResponseMessage {
	private byte status;
	public EmailFindPasswordRspMsg() {
		this.setCommand(Consts.CommandReceive.PASSWORD_FIND_BY_EMAIL_RECEIVE);
	}
	public byte getStatus() {
		return this.status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}

}
