/*
 * Response for the mobile verification command. It carries one status byte that is filled through
 * its setter after construction.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class MobileVerifyRspMsg extends ResponseMessage{

	private byte status;
	
	public MobileVerifyRspMsg(){
		this.setCommand(Consts.CommandReceive.VERIFY_MOBILE_RECEIVE);
	}
	
	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
	
}
