/*
 * Response for the incoming call ring command. It carries the call id, the source user id and
 * name, a time value, a call type byte, and push and live stream URLs. The constructor sets only
 * the command code, and every field is filled afterwards through setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class CallRingRspMsg extends ResponseMessage {
	private long callId;
	private int sourceUserId;
	/**
	 * The time is held as a long, and this class attaches no unit to it.
	 */
	private long time;
	private String sourceName;
	/**
	 * The call type is a raw byte with no named values in this class.
	 */
	private byte callType;
	/**
	 * These two URLs match the push and live fields of CallRingFeedbackRspMsg.
	 */
	private String pushStreamUrl;
	private String liveStreamUrl;
	public CallRingRspMsg() {
		this.setCommand(Consts.CommandReceive.CALL_RING_RECEIVE);
	}
	public long getCallId() {
		return this.callId;
	}
	public void setCallId(long callId) {
		this.callId = callId;
	}
	public byte getCallType() {
		return this.callType;
	}
	public void setCallType(byte callType) {
		this.callType = callType;
	}
	public int getSourceUserId() {
		return this.sourceUserId;
	}
	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}
	public long getTime() {
		return this.time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getSourceName() {
		return this.sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public String getPushStreamUrl() {
		return this.pushStreamUrl;
	}
	public void setPushStreamUrl(String pushStreamUrl) {
		this.pushStreamUrl = pushStreamUrl;
	}
	public String getLiveStreamUrl() {
		return this.liveStreamUrl;
	}
	public void setLiveStreamUrl(String liveStreamUrl) {
		this.liveStreamUrl = liveStreamUrl;
	}
}
