package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 绑定响应
 * 
 */
public class BindRspMsg extends ResponseMessage {
	private byte status;
	private byte type;
	private String id;

	public BindRspMsg() {
		setCommand((short) Consts.CommandReceive.BIND_RECEIVE);
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 状态
	 * 
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 绑定类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 绑定类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 绑定账号
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 绑定账号
	 * 
	 */
	public void setId(String id) {
		this.id = id;
	}

}
