package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 用户礼物响应
 * 
 */
public class UserGiftsRspMsg extends ResponseMessage {
	private int userId;
	private int totalAmount;
	private List<GiftInfo> gifts;

	public UserGiftsRspMsg() {
		setCommand((short) Consts.CommandReceive.USER_GIFTS_RECEIVE);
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
	 * 礼物总数
	 * 
	 * @return
	 */
	public int getTotalAmount() {
		return totalAmount;
	}

	/**
	 * 礼物总数
	 * 
	 */
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * 礼物列表
	 * 
	 * @return
	 */
	public List<GiftInfo> getGifts() {
		return gifts;
	}

	/**
	 * 礼物列表
	 * 
	 */
	public void setGifts(List<GiftInfo> gifts) {
		this.gifts = gifts;
	}

}
