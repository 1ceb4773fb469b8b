/*
 * Response for the chat room info lookup command. It carries the room id, name, contact flag,
 * version, master id and member text. The constructor sets the command, and each field is filled
 * through a setter.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ChatRmInfoRspMsg extends ResponseMessage {
	private String roomId;
	private String name;
	/**
	 * The contact flag is an int here and is reached through getIsContacat and setIsContacat,
	 * spelled as shown.
	 */
	private int isContact;
	private short version;// 版本号
	private String masterId;
	/**
	 * member is a single String, not a list, so any split into separate members is left to
	 * callers.
	 */
	private String member;

	public ChatRmInfoRspMsg() {
		this.setCommand(Consts.CommandReceive.XX_FIND_CHATROOM_INFO_RECEIVE);
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getIsContacat() {
		return isContact;
	}

	public void setIsContacat(int isContact) {
		this.isContact = isContact;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public String getMember() {
		return member;
	}

	/**
	 * Although the parameter is named masterId, this setter writes only the member field; masterId
	 * is changed solely by setMasterId.
	 */
	public void setMember(String masterId) {
		this.member = masterId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
