package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;

import java.util.List;

/**
 * 频道用户（大师）列表响应
 * 
 */
public class ChannelSingleRspMsg extends ResponseMessage {
	private byte flag;
	private long startId;
	private List<UserInfo> userList;

	public ChannelSingleRspMsg() {
		setCommand((short) 1002);
	}

	/**
	 * 频道标识（ChannelFlag），与请求相同
	 */
	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * 下次请求的起始ID
	 */
	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 用户列表
	 */
	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}
}
