package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 注册响应
 * 
 */
public class RegisterRspMsg extends ResponseMessage {
	private byte status;
	private int tokenUserId;
	private short tokenCode;
	private byte[] desKey;
	private String password;
	private String ip;

	public RegisterRspMsg() {
		setCommand((short) Consts.CommandReceive.REGISTER_RECEIVE);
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
	 * TOKEN 用户ID
	 * 
	 * @return
	 */
	public int getTokenUserId() {
		return tokenUserId;
	}

	/**
	 * TOKEN 用户ID
	 * 
	 */
	public void setTokenUserId(int tokenUserId) {
		this.tokenUserId = tokenUserId;
	}

	/**
	 * TOKEN 验证码
	 * 
	 * @return
	 */
	public short getTokenCode() {
		return tokenCode;
	}

	/**
	 * TOKEN 验证码
	 * 
	 */
	public void setTokenCode(short tokenCode) {
		this.tokenCode = tokenCode;
	}

	/**
	 * 秘钥
	 * 
	 * @return
	 */
	public byte[] getDesKey() {
		return desKey;
	}

	/**
	 * 秘钥
	 * 
	 */
	public void setDesKey(byte[] desKey) {
		this.desKey = desKey;
	}

	/**
	 * 密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 密码
	 * 
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 长连接服务器IP
	 * 
	 * @return
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * 长连接服务器IP
	 * 
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

}
