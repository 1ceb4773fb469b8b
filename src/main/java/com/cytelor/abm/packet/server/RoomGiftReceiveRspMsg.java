package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 房间收到礼物通知
 * 
 */
public class RoomGiftReceiveRspMsg extends ResponseMessage {
	private long giftRecordId;
	private int num;
	private int roomId;
	private int userId;
	private String name;
	private int giftId;
	private byte giftType;
	private int totalPrice;
	private int inPrice;
	private String giftName;
	private String giftUnit;
	private String giftThumbUrl;
	private String giftUrl;

	public RoomGiftReceiveRspMsg() {
		setCommand((short) 805);
	}

	/**
	 * 礼物记录ID
	 * 
	 * @return
	 */
	public long getGiftRecordId() {
		return giftRecordId;
	}

	/**
	 * 礼物记录ID
	 * 
	 */
	public void setGiftRecordId(long giftRecordId) {
		this.giftRecordId = giftRecordId;
	}

	/**
	 * 礼物数量
	 * 
	 * @return
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 礼物数量
	 * 
	 */
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 房间ID
	 * 
	 * @return
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * 房间ID
	 * 
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * 送礼用户ID
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 送礼用户ID
	 * 
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 送礼用户昵称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 送礼用户昵称
	 * 
	 */
	public void setName(String name) {
		this.name = name;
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
	 * 礼物类型
	 * 
	 * @return
	 */
	public byte getGiftType() {
		return giftType;
	}

	/**
	 * 礼物类型
	 * 
	 */
	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}

	/**
	 * 总价
	 * 
	 * @return
	 */
	public int getTotalPrice() {
		return totalPrice;
	}

	/**
	 * 总价
	 * 
	 */
	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * 积分
	 * 
	 * @return
	 */
	public int getInPrice() {
		return inPrice;
	}

	/**
	 * 积分
	 * 
	 */
	public void setInPrice(int inPrice) {
		this.inPrice = inPrice;
	}

	/**
	 * 礼物名称
	 * 
	 * @return
	 */
	public String getGiftName() {
		return giftName;
	}

	/**
	 * 礼物名称
	 * 
	 */
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	/**
	 * 礼物单位
	 * 
	 * @return
	 */
	public String getGiftUnit() {
		return giftUnit;
	}

	/**
	 * 礼物单位
	 * 
	 */
	public void setGiftUnit(String giftUnit) {
		this.giftUnit = giftUnit;
	}

	/**
	 * 礼物缩略图
	 * 
	 * @return
	 */
	public String getGiftThumbUrl() {
		return giftThumbUrl;
	}

	/**
	 * 礼物缩略图
	 * 
	 */
	public void setGiftThumbUrl(String giftThumbUrl) {
		this.giftThumbUrl = giftThumbUrl;
	}

	/**
	 * 礼物url
	 * 
	 * @return
	 */
	public String getGiftUrl() {
		return giftUrl;
	}

	/**
	 * 礼物url
	 * 
	 */
	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

}
