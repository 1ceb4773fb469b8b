package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 强制退出通知
 * 
 */
public class ForceExitRspMsg extends ResponseMessage {
	private byte type;
	private String description;

	public ForceExitRspMsg() {
		setCommand((short) Consts.CommandReceive.FORCE_EXIT_RECEIVE);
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
	 * 说明
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 说明
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
