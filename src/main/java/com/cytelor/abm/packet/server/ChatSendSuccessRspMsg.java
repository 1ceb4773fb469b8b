/*
 * Response for the chat send success command, carrying a status byte and the chat log id. The
 * constructor sets the command, and both fields are filled through setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ChatSendSuccessRspMsg extends ResponseMessage {
	private byte status;
	/**
	 * Here chatlogId is a long, while ChatRspMsg holds its chatlogId as an int.
	 */
	private long chatlogId;
	public ChatSendSuccessRspMsg() {
		this.setCommand(Consts.CommandReceive.CHAT_DBID_RECEIVE);
	}
	public long getChatlogId() {
		return this.chatlogId;
	}
	public void setChatlogId(long chatlogId) {
		this.chatlogId = chatlogId;
	}
	public byte getStatus() {
		return this.status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
}
