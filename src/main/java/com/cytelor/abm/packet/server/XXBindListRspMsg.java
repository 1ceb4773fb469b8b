/*
 * Reply holding a bind-info list. Its accessors are named getBindInfoList and setBindInfoList,
 * while the field is bindList.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 绑定列表
 * 
 */
public class XXBindListRspMsg extends ResponseMessage {
	private List<BindInfo> bindList;

	public XXBindListRspMsg() {
		setCommand((short) Consts.CommandReceive.XX_BIND_LIST_RECEIVE);
	}

	/**
	 * 绑定信息
	 * 
	 * @return
	 */
	public List<BindInfo> getBindInfoList() {
		return bindList;
	}

	/**
	 * 绑定信息
	 * 
	 */
	public void setBindInfoList(List<BindInfo> bindList) {
		// Stores the reference given, and null stays null.
		this.bindList = bindList;
	}

}
