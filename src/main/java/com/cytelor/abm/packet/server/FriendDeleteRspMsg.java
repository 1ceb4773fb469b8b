package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 删除好友响应
 * 
 */
public class FriendDeleteRspMsg extends ResponseMessage {
	private byte status;
	private int destUserId;

	public FriendDeleteRspMsg() {
		setCommand((short) Consts.CommandReceive.FRIEND_DELETE_RECEIVE);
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
	public int getDestUserId() {
		return destUserId;
	}

	/**
	 * 用户ID
	 * 
	 */
	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

}
