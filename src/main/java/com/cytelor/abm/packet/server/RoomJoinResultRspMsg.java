/*
 * Result of joining a room, tagged with the room-join receive command when built. It carries the
 * room ID, a result byte, an activity-state byte and a live address, each set and read back
 * unchanged, with no check on which byte values are allowed.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 加入房间结果回调
 * 
 */
public class RoomJoinResultRspMsg extends ResponseMessage {
	private int roomId;
	private byte status;
	private byte actStatus;
	/**
	 * Null until setLiveUrl runs; the getter returns it as is.
	 */
	private String liveUrl;

	public RoomJoinResultRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_JOIN_RESULT_RECEIVE);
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
	 * 结果
	 * 
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 结果
	 * 
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 活动状态
	 * 
	 * @return
	 */
	public byte getActStatus() {
		return actStatus;
	}

	/**
	 * 活动状态
	 * 
	 */
	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	/**
	 * 直播地址
	 * 
	 * @return
	 */
	public String getLiveUrl() {
		return liveUrl;
	}

	/**
	 * 直播地址
	 * 
	 */
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

}
