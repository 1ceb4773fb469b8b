package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 被踢出房间通知
 * 
 */
public class RoomKickOutRspMsg extends ResponseMessage {
	private int roomId;
	private int masterId;
	private String masterName;

	public RoomKickOutRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_OUT_RECEIVE);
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
	 * 管理员ID
	 * 
	 * @return
	 */
	public int getMasterId() {
		return masterId;
	}

	/**
	 * 管理员ID
	 * 
	 */
	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	/**
	 * 管理员名称
	 * 
	 * @return
	 */
	public String getMasterName() {
		return masterName;
	}

	/**
	 * 管理员名称
	 * 
	 */
	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

}
