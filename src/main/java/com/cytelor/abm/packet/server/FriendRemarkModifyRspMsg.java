package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 修改好友备注响应
 * 
 */
public class FriendRemarkModifyRspMsg extends ResponseMessage {
	private byte status;
	private String uid;
	private String remark;

	public FriendRemarkModifyRspMsg() {
		setCommand((short) Consts.CommandReceive.FRIEND_REMARK_MODIFY);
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
	 * 用户ID
	 * 
	 * @return
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 用户ID
	 * 
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 备注
	 * 
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 备注
	 * 
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
