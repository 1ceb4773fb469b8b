package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 消息推送
 * 
 */
public class NotificationPushRspMsg extends ResponseMessage {
	private byte type;
	private String content;

	public NotificationPushRspMsg() {
		setCommand((short) 1201);
	}

	/**
	 * 推送类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 推送类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 内容
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 内容
	 * 
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
