/*
 * Response for adding a chat room as a contact, carrying the room id, a status byte and a contact
 * flag byte. The constructor sets the command, and the setters fill the rest.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ChatRmAddContactRspMsg extends ResponseMessage {
	private String roomId;
	private byte status;
	/**
	 * The getter and setter keep the field's spelling, isConatact, so callers must use that name.
	 */
	private byte isConatact;

	public ChatRmAddContactRspMsg() {
		this.setCommand(Consts.CommandReceive.CHATROOM_ADD_CONTACT);
	}


	public byte getIsConatact() {
		return isConatact;
	}

	public void setIsConatact(byte isConatact) {
		this.isConatact = isConatact;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getRoomId(){ return roomId;}

	public void setRoomId(String id){ roomId = id;}
}
