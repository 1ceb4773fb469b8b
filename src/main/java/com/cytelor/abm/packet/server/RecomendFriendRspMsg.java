package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 推荐好友响应
 * 
 */
public class RecomendFriendRspMsg extends ResponseMessage {
	private int startId;
	private List<UserInfo> userList;

	public RecomendFriendRspMsg() {
		setCommand((short) Consts.CommandReceive.RECOMEND_FRIEND);
	}

	/**
	 * 起始ID
	 * 
	 * @return
	 */
	public int getStartId() {
		return startId;
	}

	/**
	 * 起始ID
	 * 
	 */
	public void setStartId(int startId) {
		this.startId = startId;
	}

	/**
	 * 推荐用户列表
	 * 
	 * @return
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * 推荐用户列表
	 * 
	 */
	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

}
