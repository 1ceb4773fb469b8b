/*
 * Response for the logout command. It carries one status byte, set through its setter after the
 * constructor fixes the command.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class LogoutRspMsg extends ResponseMessage {

	private byte status;

	public LogoutRspMsg() {
		this.setCommand(Consts.CommandReceive.LOGOUT_RECEIVE);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
