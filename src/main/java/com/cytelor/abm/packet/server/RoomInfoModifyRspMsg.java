package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 房间信息修改响应
 * 
 */
public class RoomInfoModifyRspMsg extends ResponseMessage {
	private byte status;
	private int roomId;

	public RoomInfoModifyRspMsg() {
		setCommand((short) 710);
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

}
