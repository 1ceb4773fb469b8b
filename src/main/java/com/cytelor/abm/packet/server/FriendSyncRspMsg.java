package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 同步好友响应
 * 
 */
public class FriendSyncRspMsg extends ResponseMessage {
	private byte type;
	private long startId;
	private List<UserInfo> userList;

	public FriendSyncRspMsg() {
		setCommand((short) Consts.CommandReceive.FRIEND_SYNC_RECEIVE);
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
	 * 好友列表
	 * 
	 * @return
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * 好友列表
	 * 
	 */
	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

}
