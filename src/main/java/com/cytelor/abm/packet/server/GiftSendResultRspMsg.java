package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 送礼物结果响应
 * 
 */
public class GiftSendResultRspMsg extends ResponseMessage {
	private byte status;
	private int userId;
	private int giftId;
	private long localId;

	public GiftSendResultRspMsg() {
		setCommand((short) 803);
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 状态
	 * 
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 用户ID
	 * 
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 礼物ID
	 * 
	 * @return
	 */
	public int getGiftId() {
		return giftId;
	}

	/**
	 * 礼物ID
	 * 
	 */
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	/**
	 * 本地记录ID
	 * 
	 * @return
	 */
	public long getLocalId() {
		return localId;
	}

	/**
	 * 本地记录ID
	 * 
	 */
	public void setLocalId(long localId) {
		this.localId = localId;
	}

}
