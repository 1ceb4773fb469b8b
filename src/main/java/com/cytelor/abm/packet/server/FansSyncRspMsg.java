package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 同步粉丝响应
 * 
 */
public class FansSyncRspMsg extends ResponseMessage {
	private long startId;
	private List<UserInfo> userList;

	public FansSyncRspMsg() {
		setCommand((short) Consts.CommandReceive.FANS_SYNC_RECEIVE);
	}

	/**
	 * 起始ID
	 * 
	 * @return
	 */
	public long getStartId() {
		return startId;
	}

	/**
	 * 起始ID
	 * 
	 */
	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 粉丝列表
	 * 
	 * @return
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * 粉丝列表
	 * 
	 */
	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

}
