/*
 * Response for the call accept command, carrying the source user id and the call id. The
 * constructor sets the command code, and the two ids are filled afterwards through setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class CallAcceptRspMsg extends ResponseMessage {
	private int sourceUserId;
	/**
	 * The call id is a long while the source user id is an int, matching the other call responses
	 * here.
	 */
	private long callId;
	public CallAcceptRspMsg() {
		this.setCommand(Consts.CommandReceive.CALL_ACCEPT_RECEIVE);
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
