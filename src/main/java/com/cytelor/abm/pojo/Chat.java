package com.cytelor.abm.pojo;

/**
 * 聊天记录(chatlogs表的一行)
 */
public class Chat {
	private long id;// 本地数据库id
	private int chatId;// 会话id(用户id或群id)
	private byte chatType;// 会话类型
	private byte style;// 聊天信息风格
	private byte chatAction;// 收发方向
	private int userId;// 发言用户id
	private byte chatCategory;// 聊天信息子类型
	private int playTime;// 语音播放时间
	private byte playStatus;// 语音播放状态
	private String content;
	private long createTime;
	private byte status;// 0已读/发送成功，1未读/发送失败
	private byte friendStatus;// 0陌生人，1好友，2黑名单，3非成员
	private byte chatAsk;// 0未点赞或点踩，1点赞，2点踩

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getChatId() {
		return chatId;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public byte getChatType() {
		return chatType;
	}

	public void setChatType(byte chatType) {
		this.chatType = chatType;
	}

	public byte getStyle() {
		return style;
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	public byte getChatAction() {
		return chatAction;
	}

	public void setChatAction(byte chatAction) {
		this.chatAction = chatAction;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte getChatCategory() {
		return chatCategory;
	}

	public void setChatCategory(byte chatCategory) {
		this.chatCategory = chatCategory;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public byte getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(byte playStatus) {
		this.playStatus = playStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(byte friendStatus) {
		this.friendStatus = friendStatus;
	}

	public byte getChatAsk() {
		return chatAsk;
	}

	public void setChatAsk(byte chatAsk) {
		this.chatAsk = chatAsk;
	}
}
