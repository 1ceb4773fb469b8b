/*
 * Carries one gift record as plain mutable fields: who it belongs to, its category and id, its
 * price and rebate figures, display text and image links, and two timestamps. Every getter returns
 * the field as stored and every setter overwrites it without checks, so any consistency between
 * fields is up to the caller.
 */
package com.cytelor.abm.pojo;

/** * 礼物信息 */
public class GiftInfo {
	private int userId;
	private int categoryId;
	private int giftId;
	/**
	 * The byte fields status, giftType and isRebated keep whatever code they are given, from -128
	 * to 127, and read back as 0 until they are set.
	 */
	private byte status;
	private byte giftType;
	private int price;
	/**
	 * No relation among price, rebateCondition and rebatePirce is enforced here; a rebate value
	 * larger than price is stored unchanged.
	 */
	private int rebateCondition;
	private int rebatePirce;
	/**
	 * time and giftLoadTime are separate longs; neither is derived from the other, and both stay 0
	 * until a setter runs.
	 */
	private long time;
	private byte isRebated;
	private String name;
	private String unit;
	private int giftNum;
	private String thumbUrl;
	private String url;
	private long giftLoadTime;
	private int totalAmount;
	
    
    public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	public int getGiftId() {
		return giftId;
	}
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public byte getGiftType() {
		return giftType;
	}
	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getRebateCondition() {
		return rebateCondition;
	}
	public void setRebateCondition(int rebateCondition) {
		this.rebateCondition = rebateCondition;
	}
	public int getRebatePirce() {
		return rebatePirce;
	}
	public void setRebatePirce(int rebatePirce) {
		this.rebatePirce = rebatePirce;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public byte getIsRebated() {
		return isRebated;
	}
	public void setIsRebated(byte isRebated) {
		this.isRebated = isRebated;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGiftNum() {
		return giftNum;
	}
	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public long getGiftLoadTime() {
		return giftLoadTime;
	}
	public void setGiftLoadTime(long giftLoadTime) {
		this.giftLoadTime = giftLoadTime;
	}
	public int getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}
}
