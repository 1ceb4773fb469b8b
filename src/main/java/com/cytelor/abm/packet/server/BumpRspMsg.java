package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 闪存响应
 * 
 */
public class BumpRspMsg extends ResponseMessage {
	private byte status;
	private int days;
	private int coin;
	private byte event;

	public BumpRspMsg() {
		setCommand((short) Consts.CommandReceive.BUMP_RECEIVE);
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
	 * 天数
	 * 
	 * @return
	 */
	public int getDays() {
		return days;
	}

	/**
	 * 天数
	 * 
	 */
	public void setDays(int days) {
		this.days = days;
	}

	/**
	 * 金币
	 * 
	 * @return
	 */
	public int getCoin() {
		return coin;
	}

	/**
	 * 金币
	 * 
	 */
	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * 事件
	 * 
	 * @return
	 */
	public byte getEvent() {
		return event;
	}

	/**
	 * 事件
	 * 
	 */
	public void setEvent(byte event) {
		this.event = event;
	}

}
