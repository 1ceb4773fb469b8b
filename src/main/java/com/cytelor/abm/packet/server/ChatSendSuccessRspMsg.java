package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * Result of sending a chat, command 104, with a long chatlogId where ChatRspMsg uses an int.
 */
public class ChatSendSuccessRspMsg extends ResponseMessage {
	private byte status;
	private long chatlogId;
	public ChatSendSuccessRspMsg() {
		this.setCommand(104);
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
