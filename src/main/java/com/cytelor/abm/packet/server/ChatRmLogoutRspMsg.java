package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 退出群响应
 * 
 */
public class ChatRmLogoutRspMsg extends ResponseMessage {
	private byte status;
	private String roomId;

	public ChatRmLogoutRspMsg() {
		setCommand((short) 1608);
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
	 * 群ID
	 * 
	 * @return
	 */
	public String getRoomId() {
		return roomId;
	}

	/**
	 * 群ID
	 * 
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

}
