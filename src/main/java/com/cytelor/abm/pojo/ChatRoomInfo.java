package com.cytelor.abm.pojo;

/**
 * 群聊通讯录同步的一项
 */
public class ChatRoomInfo {
	private int chatRoomId;
	private int masterId;// 群主id
	private int contacts;// 是否保存到通讯录
	private short version;
	private String name;
	private String tMemberId;// 成员id，以逗号分隔

	public int getChatRoomId() {
		return chatRoomId;
	}

	public void setChatRoomId(int chatRoomId) {
		this.chatRoomId = chatRoomId;
	}

	public int getMasterId() {
		return masterId;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public int getContacts() {
		return contacts;
	}

	public void setContacts(int contacts) {
		this.contacts = contacts;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberId() {
		return tMemberId;
	}

	public void settMemberId(String tMemberId) {
		this.tMemberId = tMemberId;
	}
}
