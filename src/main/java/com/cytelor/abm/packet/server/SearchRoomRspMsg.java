package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 搜索房间响应
 * 
 */
public class SearchRoomRspMsg extends ResponseMessage {
	private long startId;
	private String key;
	private List<RoomInfo> roomList;

	public SearchRoomRspMsg() {
		setCommand((short) Consts.CommandReceive.SEARCH_ROOM_RECEIVE);
	}

	/**
	 * 起始ID
	 * 
	 * @return
	 */
	public long getStartId() {
		return startId;
	}

	/**
	 * 起始ID
	 * 
	 */
	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 搜索关键字
	 * 
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 搜索关键字
	 * 
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 房间列表
	 * 
	 * @return
	 */
	public List<RoomInfo> getRoomList() {
		return roomList;
	}

	/**
	 * 房间列表
	 * 
	 */
	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}

}
