package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 对象不存在通知
 * 
 */
public class UserInexistenceRspMsg extends ResponseMessage {
	private short destCommand;
	private byte accountType;
	private String account;
	private byte[] data;

	public UserInexistenceRspMsg() {
		setCommand((short) Consts.CommandReceive.USER_INEXISTENCE_RECEIVE);
	}

	/**
	 * 目标指令
	 * 
	 * @return
	 */
	public short getDestCommand() {
		return destCommand;
	}

	/**
	 * 目标指令
	 * 
	 */
	public void setDestCommand(short destCommand) {
		this.destCommand = destCommand;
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

	/**
	 * 原请求数据
	 * 
	 * @return
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 原请求数据
	 * 
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

}
