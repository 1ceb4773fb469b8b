package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 群成员信息响应
 * 
 */
public class ChatRmMemberInfoRspMsg extends ResponseMessage {
	private String roomId;
	private List<UserInfo> roomMemberList;

	public ChatRmMemberInfoRspMsg() {
		setCommand((short) Consts.CommandReceive.XX_MEMBER_CHATROOM_RECEIVE);
	}

	/**
	 * 群ID
	 * 
	 * @return
	 */
	public String getRoomId() {
		return roomId;
	}

	/**
	 * 群ID
	 * 
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * 群成员列表
	 * 
	 * @return
	 */
	public List<UserInfo> getRoomMemberList() {
		return roomMemberList;
	}

	/**
	 * 群成员列表
	 * 
	 */
	public void setRoomMemberList(List<UserInfo> roomMemberList) {
		this.roomMemberList = roomMemberList;
	}

}
