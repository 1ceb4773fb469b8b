/*
 * Receive-side message naming one share ID, with its command set on construction; the share ID
 * stays 0 until the setter runs.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 隐形头目列表监听
 * 
 */
public class RealizeListMonitoringRspMsg extends ResponseMessage {
	private int shareId;

	public RealizeListMonitoringRspMsg() {
		setCommand((short) Consts.CommandReceive.REALIZE_LIST_MONITORING_RECEIVE);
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

}
