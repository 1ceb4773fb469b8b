package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.RoomInfo;

import java.util.List;

/**
 * 频道直播间（道场）列表响应
 * 
 */
public class ChannelRoomRspMsg extends ResponseMessage {
	private byte flag;
	private long startId;
	private List<RoomInfo> roomList;

	public ChannelRoomRspMsg() {
		setCommand((short) 1006);
	}

	/**
	 * 频道标识（ChannelFlag），与请求相同
	 */
	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/**
	 * 下次请求的起始ID
	 */
	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 直播间列表
	 */
	public List<RoomInfo> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}
}
