/*
 * Response for the call hangup command, carrying the source user id and the call id. The
 * constructor sets the command code, and the setters fill both fields afterwards.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class CallHangupRspMsg extends ResponseMessage {
	private int sourceUserId;
	/**
	 * callId defaults to 0 until setCallId runs, so a hangup read before it is filled reports call
	 * 0.
	 */
	private long callId;
	public CallHangupRspMsg() {
		this.setCommand(Consts.CommandReceive.CALL_HANGUP_RECEIVE);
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
