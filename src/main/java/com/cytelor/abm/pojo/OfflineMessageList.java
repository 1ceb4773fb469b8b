/*
 * Describes one stored offline chat message: its source, sender, content and timing, plus a room
 * flag and a room id that start as false and 0. Each field is set and read on its own, with no
 * checks.
 */
package com.cytelor.abm.pojo;

/**
 * 离线信息
 */
public class OfflineMessageList {
	/**
	 * A short, so only values from -32768 to 32767 fit.
	 */
	private short dbId;
	private int chatId;// 聊天室ID.0为单聊
	private String srcId;// 信息源头.可能是用户ID，也可能是聊天室ID(字符串)
	private int srcUserId;// 信息源头用户ID
	private byte contentType;// 聊天信息子类型
	private byte style;// 聊天信息风格
	private long time;// 信息发出时间(用于排序)
	private int playTime;// 语音播放时间
	private String content;// 消息内容
	private String extraData;// 附加数据
	private int msgIdUserId;// 聊天信息创建者的用户ID
	/**
	 * Separate from chatId: setting one never updates the other, and isRoom is not derived from
	 * either, so callers must keep all three in step. It is read back through getCharRoomId.
	 */
	private int chatroomid = 0;

	public boolean isRoom() {
		return isRoom;
	}

	public void setIsRoom(boolean isroom) {
		this.isRoom = isroom;
	}

	public int getCharRoomId() {
		return chatroomid;
	}

	public void setChatRoomId(int room) {
		this.chatroomid = room;
	}

	/**
	 * Declared after its accessors, which Java allows; it stays false until setIsRoom is called.
	 */
	private boolean isRoom = false;

	public int getMsgIdUserId() {
		return this.msgIdUserId;
	}

	public void setMsgIdUserId(int msgIdUserId) {
		this.msgIdUserId = msgIdUserId;
	}

	public String getExtraData() {
		return this.extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public short getDbId() {
		return this.dbId;
	}

	public void setDbId(short dbId) {
		this.dbId = dbId;
	}

	public int getChatId() {
		return this.chatId;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public String getSrcId() {
		return this.srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public int getSrcUserId() {
		return this.srcUserId;
	}

	public void setSrcUserId(int srcUserId) {
		this.srcUserId = srcUserId;
	}

	public byte getContentType() {
		return this.contentType;
	}

	public void setContentType(byte contentType) {
		this.contentType = contentType;
	}

	public byte getStyle() {
		return this.style;
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	public long getTime() {
		return this.time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPlayTime() {
		return this.playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
