/*
 * Response for the busy command, carrying the source user id and the call id. The constructor
 * fixes the command, and the two fields are filled through setters after construction.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class BusyRspMsg extends ResponseMessage {
	private int sourceUserId;
	/**
	 * Both fields stay at 0 until their setters run.
	 */
	private long callId;
	public BusyRspMsg() {
		this.setCommand(Consts.CommandReceive.BUSY_RECEIVE);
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
}
