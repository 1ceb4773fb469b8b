/*
 * Page of gifts given on one share, holding the share ID, a start ID, a total amount and the gift
 * list. The constructor sets a literal command code rather than a Consts constant, and the other
 * fields are plain values filled by setters.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareGift;

import java.util.List;

/**
 * 头目奖品列表
 * 
 */
public class ShareGiftListRspMsg extends ResponseMessage {
	private int shareId;
	private long startId;
	/**
	 * Set independently of the list, so nothing here makes it equal the list's size.
	 */
	private int totalAmount;
	private List<ShareGift> list;

	public ShareGiftListRspMsg() {
		setCommand((short) 822);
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
	 * 数量
	 * 
	 * @return
	 */
	public int getTotalAmount() {
		return totalAmount;
	}

	/**
	 * 数量
	 * 
	 */
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * 打赏列表
	 * 
	 * @return
	 */
	public List<ShareGift> getList() {
		return list;
	}

	/**
	 * 打赏列表
	 * 
	 */
	public void setList(List<ShareGift> list) {
		this.list = list;
	}

}
