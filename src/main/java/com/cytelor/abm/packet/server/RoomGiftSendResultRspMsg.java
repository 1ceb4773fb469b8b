package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 房间送礼物结果响应
 * 
 */
public class RoomGiftSendResultRspMsg extends ResponseMessage {
	private byte status;
	private int roomId;
	private int giftId;
	private long localId;

	public RoomGiftSendResultRspMsg() {
		setCommand((short) 806);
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
	 * 礼物ID
	 * 
	 * @return
	 */
	public int getGiftId() {
		return giftId;
	}

	/**
	 * 礼物ID
	 * 
	 */
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	/**
	 * 本地ID
	 * 
	 * @return
	 */
	public long getLocalId() {
		return localId;
	}

	/**
	 * 本地ID
	 * 
	 */
	public void setLocalId(long localId) {
		this.localId = localId;
	}

}
