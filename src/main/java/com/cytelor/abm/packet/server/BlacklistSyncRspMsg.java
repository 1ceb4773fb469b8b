package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 同步黑名单响应
 * 
 */
public class BlacklistSyncRspMsg extends ResponseMessage {
	private long startId;
	private List<UserInfo> userList;

	public BlacklistSyncRspMsg() {
		setCommand((short) Consts.CommandReceive.BLACKLIST_SYNC_RECEIVE);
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
	 * 黑名单用户列表
	 * 
	 * @return
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * 黑名单用户列表
	 * 
	 */
	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

}
