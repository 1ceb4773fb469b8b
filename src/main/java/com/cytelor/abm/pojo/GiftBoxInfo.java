package com.cytelor.abm.pojo;

/**
 * 我的礼物箱中的一项
 */
public class GiftBoxInfo {
	private int giftBoxId;
	private int gift;// 礼物id
	private int amount;// 数量

	public void setGiftBoxId(int giftBoxId) {
		this.giftBoxId = giftBoxId;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
