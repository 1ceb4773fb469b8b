/*
 * Reply carrying one IP string; unlike its siblings it sets a literal command code rather than a
 * Consts constant.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

/**
 * 获取用户IP响应
 * 
 */
public class ServerInfoRspMsg extends ResponseMessage {
	private String ip;

	public ServerInfoRspMsg() {
		setCommand((short) 20);
	}

	/**
	 * IP
	 * 
	 * @return
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * IP
	 * 
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

}
