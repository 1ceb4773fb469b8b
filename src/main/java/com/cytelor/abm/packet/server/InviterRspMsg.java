package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 设置邀请人响应
 * 
 */
public class InviterRspMsg extends ResponseMessage {
	private byte status;
	private int inviterId;

	public InviterRspMsg() {
		setCommand((short) Consts.CommandReceive.INVITER_RECEIVE);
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
	 * 邀请人ID
	 * 
	 * @return
	 */
	public int getInviterId() {
		return inviterId;
	}

	/**
	 * 邀请人ID
	 * 
	 */
	public void setInviterId(int inviterId) {
		this.inviterId = inviterId;
	}

}
