package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 房间信息响应
 * 
 */
public class RoomInfoRspMsg extends ResponseMessage {
	private int roomId;
	private short version;
	private int categoryId;
	private int currentNum;
	private int maxNum;
	private byte actStatus;
	private int actorId;
	private String masterId;
	private String name;
	private String liveUrl;
	private String avatar;
	private String description;
	private long time;

	public RoomInfoRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_INFO_RECEIVE);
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
	 * 资料版本
	 * 
	 * @return
	 */
	public short getVersion() {
		return version;
	}

	/**
	 * 资料版本
	 * 
	 */
	public void setVersion(short version) {
		this.version = version;
	}

	/**
	 * 分类ID
	 * 
	 * @return
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * 分类ID
	 * 
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * 当前人数
	 * 
	 * @return
	 */
	public int getCurrentNum() {
		return currentNum;
	}

	/**
	 * 当前人数
	 * 
	 */
	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

	/**
	 * 最大人数
	 * 
	 * @return
	 */
	public int getMaxNum() {
		return maxNum;
	}

	/**
	 * 最大人数
	 * 
	 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * 直播状态
	 * 
	 * @return
	 */
	public byte getActStatus() {
		return actStatus;
	}

	/**
	 * 直播状态
	 * 
	 */
	public void setActStatus(byte actStatus) {
		this.actStatus = actStatus;
	}

	/**
	 * 主播ID
	 * 
	 * @return
	 */
	public int getActorId() {
		return actorId;
	}

	/**
	 * 主播ID
	 * 
	 */
	public void setActorId(int actorId) {
		this.actorId = actorId;
	}

	/**
	 * 管理员
	 * 
	 * @return
	 */
	public String getMasterId() {
		return masterId;
	}

	/**
	 * 管理员
	 * 
	 */
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * 房间名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 房间名称
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 直播url
	 * 
	 * @return
	 */
	public String getLiveUrl() {
		return liveUrl;
	}

	/**
	 * 直播url
	 * 
	 */
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	/**
	 * 房间头像
	 * 
	 * @return
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * 房间头像
	 * 
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 简介
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 简介
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 时间
	 * 
	 * @return
	 */
	public long getTime() {
		return time;
	}

	/**
	 * 时间
	 * 
	 */
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("roomId:" + roomId + ",");
		buffer.append("version:" + version + ",");
		buffer.append("categoryId:" + categoryId + ",");
		buffer.append("currentNum:" + currentNum + ",");
		buffer.append("maxNum:" + maxNum + ",");
		buffer.append("actStatus:" + actStatus + ",");
		buffer.append("actorId:" + actorId + ",");
		buffer.append("masterId:" + masterId + ",");
		buffer.append("name:" + name + ",");
		buffer.append("liveUrl:" + liveUrl + ",");
		buffer.append("avatar:" + avatar + ",");
		buffer.append("description:" + description + ",");
		buffer.append("time:" + time);
		return buffer.toString();
	}

}
