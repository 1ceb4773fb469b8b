package com.cytelor.abm.pojo;

/**
 * 收发礼物的记录
 */
public class GiftStatusInfo {
	private int userId;
	private int giftId;
	private String giftName;
	private int giftNum;
	private String giftUnit;
	private String giftUrl;
	private String giftThumbUrl;
	private int giftInprice;// 单价
	private int giftTotalprice;// 总价
	private byte giftType;
	private byte giftSrc;
	private byte status;
	private long time;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public String getGiftUnit() {
		return giftUnit;
	}

	public void setGiftUnit(String giftUnit) {
		this.giftUnit = giftUnit;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getGiftThumbUrl() {
		return giftThumbUrl;
	}

	public void setGiftThumbUrl(String giftThumbUrl) {
		this.giftThumbUrl = giftThumbUrl;
	}

	public int getGiftInprice() {
		return giftInprice;
	}

	public void setGiftInprice(int giftInprice) {
		this.giftInprice = giftInprice;
	}

	public int getGiftTotalprice() {
		return giftTotalprice;
	}

	public void setGiftTotalprice(int giftTotalprice) {
		this.giftTotalprice = giftTotalprice;
	}

	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}

	public void setGiftSrc(byte giftSrc) {
		this.giftSrc = giftSrc;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
