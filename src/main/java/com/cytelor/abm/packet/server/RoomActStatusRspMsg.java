package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 房间状态变化通知
 * 
 */
public class RoomActStatusRspMsg extends ResponseMessage {
	private List<RoomInfo> roomList;

	public RoomActStatusRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_ACT_STATUS_RECEIVE);
	}

	/**
	 * 房间列表（房间ID、状态、人数）
	 * 
	 * @return
	 */
	public List<RoomInfo> getRoomList() {
		return roomList;
	}

	/**
	 * 房间列表（房间ID、状态、人数）
	 * 
	 */
	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}

}
