/*
 * Reply to updating a count for one sutra, holding a status byte, the sutra ID and the new count.
 * The constructor sets only the receive command, and each field is set and read back with no range
 * check.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 经典数量更新响应
 * 
 */
public class SutraNumUpdateRspMsg extends ResponseMessage {
	private byte status;
	private int sutraId;
	/**
	 * A plain int, so negative values pass through unchanged.
	 */
	private int num;

	public SutraNumUpdateRspMsg() {
		setCommand((short) Consts.CommandReceive.SUTRA_NUM_UPDATE_RECEIVE);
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
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 经典ID
	 * 
	 * @return
	 */
	public int getSutraId() {
		return sutraId;
	}

	/**
	 * 经典ID
	 * 
	 */
	public void setSutraId(int sutraId) {
		this.sutraId = sutraId;
	}

	/**
	 * 熟悉度
	 * 
	 * @return
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 熟悉度
	 * 
	 */
	public void setNum(int num) {
		this.num = num;
	}
}
