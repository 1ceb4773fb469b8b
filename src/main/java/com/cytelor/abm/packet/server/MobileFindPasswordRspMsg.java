package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * Password recovery by phone reply, command 7.
 */
public class MobileFindPasswordRspMsg extends ResponseMessage{

	private byte status;
	
	public MobileFindPasswordRspMsg(){
		this.setCommand(7);
	}
	
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
