package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 消息推送
 * 
 */
public class NotificationPushRspMsg extends ResponseMessage {
	private byte type;
	private String content;

	public NotificationPushRspMsg() {
		setCommand((short) Consts.CommandReceive.NOTIFICATION_PUSH_RECEIVE);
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
