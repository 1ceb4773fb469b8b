package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 修改邮箱响应
 * 
 */
public class ModifyEmailRspMsg extends ResponseMessage {
	private byte status;
	private String email;

	public ModifyEmailRspMsg() {
		setCommand((short) Consts.CommandReceive.MODIFY_EMAIL_RECEIVE);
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
	 * 邮箱
	 * 
	 * @return
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 邮箱
	 * 
	 */
	public void setEmail(String email) {
		this.email = email;
	}

}
