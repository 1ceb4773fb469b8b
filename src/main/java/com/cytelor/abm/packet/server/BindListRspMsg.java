package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 绑定列表响应
 * 
 */
public class BindListRspMsg extends ResponseMessage {
	private List<Byte> type;
	private List<String> username;

	public BindListRspMsg() {
		setCommand((short) Consts.CommandReceive.BIND_LIST_RECEIVE);
	}

	/**
	 * 绑定类型列表
	 * 
	 * @return
	 */
	public List<Byte> getType() {
		return type;
	}

	/**
	 * 绑定类型列表
	 * 
	 */
	public void setType(List<Byte> type) {
		this.type = type;
	}

	/**
	 * 绑定账号列表
	 * 
	 * @return
	 */
	public List<String> getUsername() {
		return username;
	}

	/**
	 * 绑定账号列表
	 * 
	 */
	public void setUsername(List<String> username) {
		this.username = username;
	}

}
