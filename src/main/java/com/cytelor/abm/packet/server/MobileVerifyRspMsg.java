package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * Phone verification reply, command 513.
 */
public class MobileVerifyRspMsg extends ResponseMessage{

	private byte status;
	
	public MobileVerifyRspMsg(){
		this.setCommand(513);
	}
	
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
