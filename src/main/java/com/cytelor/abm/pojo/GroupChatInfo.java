package com.cytelor.abm.pojo;

/**
 * 群聊信息
 */
public class GroupChatInfo {
	private int roomId;
	private String roomName;
	private String masterId;// 群成员id，以逗号分隔
	private String ownerId;// 群主id
	private int inNum;// 成员数
	private int maxNum;
	private byte actStatus;
	private String avatar;
	private String description;
	private long lastSyncTime;
	private long time;

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getInNum() {
		return inNum;
	}

	public void setInNum(int inNum) {
		this.inNum = inNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
