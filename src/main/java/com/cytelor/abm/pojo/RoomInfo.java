/*
 * Holds one chat room's state: ids, version, occupancy, activity status, manager code, name,
 * stream links and two timestamps. The class is final, and every accessor is plain except
 * getRoomName, which falls back to the room id when no name is set.
 */
package com.cytelor.abm.pojo;

import com.cytelor.abm.util.StringUtils;

public final class RoomInfo {
	private int roomId;
	private short version;
	private int categoryId;
	/**
	 * inNum and maxNum are stored independently, and nothing stops inNum from going above maxNum.
	 */
	private int inNum;// 在聊人数
	private int maxNum;// 最大容量
	private byte actStatus;// 聊天室活动状态
	private int actorId;
	private String masterId;// 聊天室管理员码
	private String roomName;// 聊天室名称
	private String liveurl;// 直播地址
	private String avatar;// 直播联播UIR
	private String description;
	private long lastSyncTime;
	private long time;// 活动结束时间

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getInNum() {
		return inNum;
	}

	public void setInNum(int inNum) {
		this.inNum = inNum;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public byte getActStatus() {
		return actStatus;
	}

	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	public int getActorId() {
		return actorId;
	}

	public void setActorId(int actorId) {
		this.actorId = actorId;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * Returns the room id as text when StringUtils.isEmpty reports the stored name as empty, so
	 * room 1024 with no name reads as "1024". The stored field itself is not changed by this
	 * fallback.
	 */
	public String getRoomName() {
		return StringUtils.isEmpty(roomName) ? String.valueOf(roomId)
				: roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
