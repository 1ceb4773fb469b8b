/*
 * Response for finding a password by mobile number. It carries one status byte, filled through its
 * setter once the constructor has set the command.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class MobileFindPasswordRspMsg extends ResponseMessage{

	private byte status;
	
	public MobileFindPasswordRspMsg(){
		this.setCommand(Consts.CommandReceive.PASSWORD_FIND_BY_MOBILE_RECEIVE);
	}
	
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
