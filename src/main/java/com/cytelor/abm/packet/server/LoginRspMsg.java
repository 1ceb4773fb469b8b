package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 登录响应
 * 
 */
public class LoginRspMsg extends ResponseMessage {
	private byte status;
	private int tokenUserId;
	private short tokenCode;
	private byte[] desKey;
	private String ip;
	private byte type;
	private String nickname;

	public LoginRspMsg() {
		setCommand((short) Consts.CommandReceive.LOGIN_RECEIVE);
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

	/**
	 * 登录类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 登录类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 昵称
	 * 
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * 昵称
	 * 
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
