package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 修改头像响应
 * 
 */
public class AvatarSetRspMsg extends ResponseMessage {
	private byte status;
	private byte type;
	private String avatar;

	public AvatarSetRspMsg() {
		setCommand((short) Consts.CommandReceive.AVATAR_SAVE_RECEIVE);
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
	 * 头像地址
	 * 
	 * @return
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * 头像地址
	 * 
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
