package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * XX账户解除绑定响应
 * 
 */
public class XXBindUnBindRspMsg extends ResponseMessage {
	private byte status;
	private String id;

	public XXBindUnBindRspMsg() {
		setCommand((short) Consts.CommandReceive.XX_BIND_UNBIND_RECEIVE);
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
	 * 绑定账号ID
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 绑定账号ID
	 * 
	 */
	public void setId(String id) {
		this.id = id;
	}

}
