package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 添加好友响应
 * 
 */
public class FriendAddRspMsg extends ResponseMessage {
	private byte status;
	private int destUserId;
	private byte accountType;
	private String account;

	public FriendAddRspMsg() {
		setCommand((short) Consts.CommandReceive.FRIEND_ADD_RECEIVE);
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

	/**
	 * 账号类型
	 * 
	 * @return
	 */
	public byte getAccountType() {
		return accountType;
	}

	/**
	 * 账号类型
	 * 
	 */
	public void setAccountType(byte accountType) {
		this.accountType = accountType;
	}

	/**
	 * 账号
	 * 
	 * @return
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 账号
	 * 
	 */
	public void setAccount(String account) {
		this.account = account;
	}

}
