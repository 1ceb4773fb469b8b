/*
 * Page of a room's member list, tagged with the room-member receive command when built. The room
 * ID, the start ID and the member list are plain fields that setters fill and getters return
 * unchanged; numeric fields start at 0 and the list at null.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 房间成员列表响应
 * 
 */
public class RoomMemberRspMsg extends ResponseMessage {
	private int roomId;
	private long startId;
	private List<UserInfo> roomMemberList;

	public RoomMemberRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_MEMBER_RECEIVE);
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
	 * 成员列表
	 * 
	 * @return
	 */
	public List<UserInfo> getRoomMemberList() {
		return roomMemberList;
	}

	/**
	 * 成员列表
	 * 
	 */
	public void setRoomMemberList(List<UserInfo> roomMemberList) {
		// Keeps the given list by reference, so the caller's later edits show through.
		this.roomMemberList = roomMemberList;
	}

}
