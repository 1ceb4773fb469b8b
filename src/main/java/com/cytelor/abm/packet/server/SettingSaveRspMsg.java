/*
 * Reply to saving settings, holding only a status byte beside the receive command set in the
 * constructor.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 保存设置信息响应
 * 
 */
public class SettingSaveRspMsg extends ResponseMessage {
	/**
	 * Starts at 0 until setStatus runs.
	 */
	private byte status;

	/**
	 * 保存设置信息响应
	 * 
	 */
	public SettingSaveRspMsg() {
		setCommand((short) Consts.CommandReceive.SETTING_SAVE_RECEIVE);
	}

	/**
	 * 响应状态
	 * 
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 响应状态
	 * 
	 * 
	 */
	public void setStatus(byte status) {
		this.status = status;
	}
}
