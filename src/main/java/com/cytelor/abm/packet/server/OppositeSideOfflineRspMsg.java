/*
 * Reply the server sends when the other side is offline, with the same three fields as the
 * not-supported reply: the other side's command, that user's ID and the raw bytes. The constructor
 * sets only the receive command, and the rest arrive through setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 对方不在线通用回调
 * 
 */
public class OppositeSideOfflineRspMsg extends ResponseMessage {
	private short destCommand;
	private int destUserId;
	private byte[] data;

	public OppositeSideOfflineRspMsg() {
		setCommand((short) Consts.CommandReceive.OPPOSITE_SIDE_OFFLINE_RECEIVE);
	}

	/**
	 * 对端命令
	 * 
	 * @return
	 */
	public short getDestCommand() {
		return destCommand;
	}

	/**
	 * 对端命令
	 * 
	 */
	public void setDestCommand(short destCommand) {
		this.destCommand = destCommand;
	}

	/**
	 * 对端ID
	 * 
	 * @return
	 */
	public int getDestUserId() {
		return destUserId;
	}

	/**
	 * 对端ID
	 * 
	 */
	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

	/**
	 * 原始数据
	 * 
	 * @return
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * 原始数据
	 * 
	 */
	public void setData(byte[] data) {
		// Stores the given array reference itself, so a null or shared array is kept as passed.
		this.data = data;
	}

}
