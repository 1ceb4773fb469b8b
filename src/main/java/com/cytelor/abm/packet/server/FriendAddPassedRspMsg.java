package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 好友验证通过响应
 * 
 */
public class FriendAddPassedRspMsg extends ResponseMessage {
	private byte status;
	private int userId;

	public FriendAddPassedRspMsg() {
		setCommand((short) Consts.CommandReceive.FRIEND_ADD_PASSED_RECEIVE);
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
	 * 用户ID
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 用户ID
	 * 
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

}
