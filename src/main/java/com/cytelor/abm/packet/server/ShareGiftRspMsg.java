/*
 * Reply to giving a gift on a share, holding a status byte, the share ID, the gift ID and a local
 * message ID. The constructor fixes a literal command code, and the other fields are plain values
 * set and read back unchanged.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 打赏响应
 * 
 */
public class ShareGiftRspMsg extends ResponseMessage {
	private byte status;
	private int shareId;
	private int giftId;
	/**
	 * A long, while the share and gift IDs are ints.
	 */
	private long localId;

	public ShareGiftRspMsg() {
		setCommand((short) 822);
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
	 * 分享ID
	 * 
	 * @return
	 */
	public int getShareId() {
		return shareId;
	}

	/**
	 * 分享ID
	 * 
	 */
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	/**
	 * 奖品ID
	 * 
	 * @return
	 */
	public int getGiftId() {
		return giftId;
	}

	/**
	 * 奖品ID
	 * 
	 */
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	/**
	 * 消息本地ID
	 * 
	 * @return
	 */
	public long getLocalId() {
		return localId;
	}

	/**
	 * 消息本地ID
	 * 
	 */
	public void setLocalId(long localId) {
		this.localId = localId;
	}

}
