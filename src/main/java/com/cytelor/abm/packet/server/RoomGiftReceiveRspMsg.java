package com.cytelor.abm.packet.server;

import com.cytelor.abm.util.Consts;

/**
 * 房间收到礼物通知：礼物通知的各项，外加房间ID
 * 
 */
public class RoomGiftReceiveRspMsg extends GiftReceiveRspMsg {
	private int roomId;

	public RoomGiftReceiveRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_GIFT_RECEIVE);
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
