package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 收到礼物通知
 * 
 */
public class GiftReceiveRspMsg extends ResponseMessage {
	private long giftRecordId;
	private int num;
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

	public GiftReceiveRspMsg() {
		setCommand((short) Consts.CommandReceive.GIFT_RECEIVE);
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
	 * 数量
	 * 
	 * @return
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 数量
	 * 
	 */
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 赠送者ID
	 * 
	 * @return
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 赠送者ID
	 * 
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 赠送者昵称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 赠送者昵称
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
	 * 收入金币
	 * 
	 * @return
	 */
	public int getInPrice() {
		return inPrice;
	}

	/**
	 * 收入金币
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
	 * 礼物图片
	 * 
	 * @return
	 */
	public String getGiftUrl() {
		return giftUrl;
	}

	/**
	 * 礼物图片
	 * 
	 */
	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

}
