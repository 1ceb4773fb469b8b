package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 搜索用户响应
 * 
 */
public class SearchUserRspMsg extends ResponseMessage {
	private byte type;
	private long startId;
	private String key;
	private List<UserInfo> userList;

	public SearchUserRspMsg() {
		setCommand((short) Consts.CommandReceive.SEARCH_USER_RECEIVE);
	}

	/**
	 * 搜索类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 搜索类型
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
	 * 搜索关键字
	 * 
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 搜索关键字
	 * 
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 用户列表
	 * 
	 * @return
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * 用户列表
	 * 
	 */
	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

}
