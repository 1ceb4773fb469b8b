/*
 * Response for the call ring feedback command. It carries the call id, the source user id and two
 * stream URLs, one for pushing and one for live viewing. The constructor sets the command, and
 * each field is filled through its setter.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class CallRingFeedbackRspMsg extends ResponseMessage {
	private long callId;
	private int sourceUserId;
	/**
	 * Both URL strings stay null until set; nothing here checks them.
	 */
	private String pushStreamUrl;
	private String liveStreamUrl;
	public CallRingFeedbackRspMsg() {
		this.setCommand(Consts.CommandReceive.CALL_RING_FEEDBACK_RECEIVE);
	}
	public long getCallId() {
		return this.callId;
	}
	public void setCallId(long callId) {
		this.callId = callId;
	}
	public int getSourceUserId() {
		return this.sourceUserId;
	}
	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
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
