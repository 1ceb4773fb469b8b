package com.cytelor.abm.pojo;

/**
 * 会话列表中的一条消息摘要(messages表)
 */
public class Msg {
	private int msgId;// 单聊为用户id，群聊为群id
	private int userId;// 最后发言的用户id
	private byte msgType;// 1单聊，2群聊
	private byte msgCategory;// 聊天信息子类型
	private String content;
	private int newCount;// 未读条数
	private long createTime;
	private byte msgStatus;
	private String name;
	private String avatar;
	private byte sex;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public byte getMsgCategory() {
		return msgCategory;
	}

	public void setMsgCategory(byte msgCategory) {
		this.msgCategory = msgCategory;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setMsgStatus(byte msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}
}
