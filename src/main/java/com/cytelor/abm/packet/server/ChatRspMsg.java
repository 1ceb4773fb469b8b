/*
 * Response for the chat receive command. It carries a db id, a chat log id, the sender, the
 * content and its type, the time, a play time, a style byte, and a room id with a room flag. The
 * constructor sets only the command code; every field is filled through setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ChatRspMsg extends ResponseMessage {
	/**
	 * dbId is a short and chatlogId an int, so each setter only accepts values in those ranges.
	 */
	private short dbId;
	private int chatlogId;
	private int sourceUserId;
	private byte contentType;
	private String content;
	private long time;
	/**
	 * playTime is an int that stays 0 unless set.
	 */
	private int playTime;
	private byte style;
	/**
	 * The room id starts at 0 and isRoom starts at false, so a message whose room setters are
	 * never called reads as a non-room chat with room id 0.
	 */
	private int chatroomid = 0;
	private boolean isRoom =false;
	public ChatRspMsg() {
		this.setCommand(Consts.CommandReceive.CHAT_RECEIVE);
	}

	/**
	 * The getter is named getCharRoomId while the setter is setChatRoomId; both use the chatroomid
	 * field.
	 */
	public int getCharRoomId(){return chatroomid;}
	public void  setChatRoomId(int room){chatroomid = room;}
	public boolean getIsRoom() {return isRoom;}
	public void setIsRoom(boolean isroom){ isRoom = isroom;}

	public int getSourceUserId() {
		return this.sourceUserId;
	}

	public short getDbId(){return dbId;}
	public void setDbId(short dbId){
		this.dbId = dbId;
	}

	public int getChatlogId(){return this.chatlogId;}
	public void setChatlogId(int chatlogId){
		this.chatlogId = chatlogId;
	}
	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}
	public byte getContentType() {
		return this.contentType;
	}
	public void setContentType(byte contentType) {
		this.contentType = contentType;
	}
	public String getContent() {
		return this.content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public byte getStyle() {
		return this.style;
	}
	public void setStyle(byte style) {
		this.style = style;
	}
}
