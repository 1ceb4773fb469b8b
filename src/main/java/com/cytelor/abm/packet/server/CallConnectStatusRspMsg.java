/*
 * Response for the call connect status command, carrying the source user id, the call id and a
 * status byte. The constructor sets the command, and each field is filled through its setter.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class CallConnectStatusRspMsg extends ResponseMessage {
	private int sourceUserId;
	private long callId;
	/**
	 * The status is kept as a raw byte with no mapping to named values in this class, so callers
	 * compare it directly.
	 */
	private byte status;
	public CallConnectStatusRspMsg() {
		this.setCommand(Consts.CommandReceive.CALL_CONNECT_STATUS_RECEIVE);
	}
	public int getSourceUserId() {
		return this.sourceUserId;
	}
	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}
	public long getCallId() {
		return this.callId;
	}
	public void setCallId(long callId) {
		this.callId = callId;
	}
	public byte getStatus() {
		return this.status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}

}
