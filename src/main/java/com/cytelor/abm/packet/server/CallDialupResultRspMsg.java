/*
 * Response for the call dial-up result command. It carries the server call id, a separate local
 * call id, the destination user id and name, a timeout and a version string. The constructor sets
 * only the command code; every other field is filled through setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class CallDialupResultRspMsg extends ResponseMessage {
	private long callId;
	private int destUserId;
	private String destName;
	/**
	 * The timeout is a short, so values passed in must fit in 16 bits; anything wider is truncated
	 * by the cast before it reaches the setter.
	 */
	private short timeout;
	private String version;
	/**
	 * localCallId is a separate field from callId, so a caller can hold both ids at once on one
	 * message.
	 */
	private long localCallId;
	public CallDialupResultRspMsg() {
		this.setCommand(Consts.CommandReceive.CALL_DIALUP_RESULT_RECEIVE);
	}

	public long getLocalCallId(){ return this.localCallId; }

	public void setLocalCallId(long localCallId){this.localCallId = localCallId;}

	public long getCallId() {
		return this.callId;
	}
	public void setCallId(long callId) {
		this.callId = callId;
	}
	public int getDestUserId() {
		return this.destUserId;
	}
	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}
	public String getDestName() {
		return this.destName;
	}
	public void setDestName(String destName) {
		this.destName = destName;
	}
	public short getTimeout() {
		return this.timeout;
	}
	public void setTimeout(short timeout) {
		this.timeout = timeout;
	}
	public String getVersion() {
		return this.version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

}
