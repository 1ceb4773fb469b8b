package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 删除分享响应
 * 
 */
public class ShareDeleteRspMsg extends ResponseMessage {
	private byte status;
	private int shareId;

	public ShareDeleteRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_DELETE_RECEIVE);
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
