package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ChatRoomInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 同步群通讯录响应
 * 
 */
public class ChatRmContactSyncRspMsg extends ResponseMessage {
	private byte type;
	private long startId;
	private List<ChatRoomInfo> chatRoomInfosList;

	public ChatRmContactSyncRspMsg() {
		setCommand((short) Consts.CommandReceive.CHATRM_CONTACT_SYN);
	}

	/**
	 * 类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 起始ID
	 * 
	 * @return
	 */
	public long getStartId() {
		return startId;
	}

	/**
	 * 起始ID
	 * 
	 */
	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 群列表
	 * 
	 * @return
	 */
	public List<ChatRoomInfo> getChatRoomInfosList() {
		return chatRoomInfosList;
	}

	/**
	 * 群列表
	 * 
	 */
	public void setChatRoomInfosList(List<ChatRoomInfo> chatRoomInfosList) {
		this.chatRoomInfosList = chatRoomInfosList;
	}

}
