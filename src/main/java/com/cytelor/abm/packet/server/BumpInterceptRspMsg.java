package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 拦截闪存响应（拍一拍）
 * 
 */
public class BumpInterceptRspMsg extends ResponseMessage {
	private int userId;
	private byte type;
	private byte event;

	public BumpInterceptRspMsg() {
		setCommand((short) Consts.CommandReceive.BUMP_INTERCEPT_RECEIVE);
	}

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 用户ID
	 * 
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 事件
	 * 
	 * @return
	 */
	public byte getEvent() {
		return event;
	}

	/**
	 * 事件
	 * 
	 */
	public void setEvent(byte event) {
		this.event = event;
	}

}
