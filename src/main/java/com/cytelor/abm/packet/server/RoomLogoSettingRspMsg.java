package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 房间Logo设置响应
 * 
 */
public class RoomLogoSettingRspMsg extends ResponseMessage {
	private byte status;
	private int roomId;
	private String avatarUrl;

	public RoomLogoSettingRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_LOGO_SETTING_RECEIVE);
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
	 * 房间ID
	 * 
	 * @return
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * 房间ID
	 * 
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * 房间Logo url
	 * 
	 * @return
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * 房间Logo url
	 * 
	 */
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

}
