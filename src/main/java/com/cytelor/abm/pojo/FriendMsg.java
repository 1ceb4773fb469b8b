package com.cytelor.abm.pojo;

/**
 * 好友设置页的会话信息
 */
public class FriendMsg {
	private int userId;
	private byte msgType;
	private long createTime;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
