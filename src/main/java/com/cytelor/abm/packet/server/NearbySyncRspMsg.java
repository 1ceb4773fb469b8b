/*
 * Response for the nearby users command. It carries a time, a sex byte, a start id and a list of
 * UserInfoRspMsg entries. The constructor sets the command, and each field is filled through
 * setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

import java.util.List;

public class NearbySyncRspMsg extends ResponseMessage {
	private long time;
	private byte sex;
	/**
	 * startId is a long, and this class does not advance or use it.
	 */
	private long startId;
	/**
	 * Each list entry reuses the UserInfoRspMsg response type rather than a separate item type.
	 * The list is stored and returned by reference.
	 */
	private List<UserInfoRspMsg> userList;
	public NearbySyncRspMsg() {
		this.setCommand(Consts.CommandReceive.NEARBY_RECEIVE);
	}
	public byte getSex() {
		return this.sex;
	}
	public void setSex(byte sex) {
		this.sex = sex;
	}
	public long getTime() {
		return this.time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getStartId() {
		return this.startId;
	}
	public void setStartId(long startId) {
		this.startId = startId;
	}
	public List<UserInfoRspMsg> getUserList() {
		return this.userList;
	}
	public void setUserList(List<UserInfoRspMsg> userList) {
		this.userList = userList;
	}
}
