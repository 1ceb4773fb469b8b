package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 房间聊天消息
 * 
 */
public class RoomChatRspMsg extends ResponseMessage {
	private int roomId;
	private int roomChatUserId;
	private byte chatCategory;
	private long time;
	private String srcName;
	private String content;

	public RoomChatRspMsg() {
		setCommand((short) Consts.CommandReceive.ROOM_CHAT_RECEIVE);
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
	 * 发送者用户ID
	 * 
	 * @return
	 */
	public int getRoomChatUserId() {
		return roomChatUserId;
	}

	/**
	 * 发送者用户ID
	 * 
	 */
	public void setRoomChatUserId(int roomChatUserId) {
		this.roomChatUserId = roomChatUserId;
	}

	/**
	 * 聊天类型
	 * 
	 * @return
	 */
	public byte getChatCategory() {
		return chatCategory;
	}

	/**
	 * 聊天类型
	 * 
	 */
	public void setChatCategory(byte chatCategory) {
		this.chatCategory = chatCategory;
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

	/**
	 * 发送者昵称
	 * 
	 * @return
	 */
	public String getSrcName() {
		return srcName;
	}

	/**
	 * 发送者昵称
	 * 
	 */
	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	/**
	 * 内容
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 内容
	 * 
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
