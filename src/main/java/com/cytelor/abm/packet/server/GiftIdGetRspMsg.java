package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 分类礼物列表响应
 * 
 */
public class GiftIdGetRspMsg extends ResponseMessage {
	private int categoryId;
	private long startId;
	private List<GiftInfo> giftInfo;

	public GiftIdGetRspMsg() {
		setCommand((short) Consts.CommandReceive.GIFT_CATEGORY_GET_RECEIVE);
	}

	/**
	 * 分类ID
	 * 
	 * @return
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * 分类ID
	 * 
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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
	 * 礼物列表
	 * 
	 * @return
	 */
	public List<GiftInfo> getGiftInfo() {
		return giftInfo;
	}

	/**
	 * 礼物列表
	 * 
	 */
	public void setGiftInfo(List<GiftInfo> giftInfo) {
		this.giftInfo = giftInfo;
	}

}
