/*
 * Page of share records for the joined-shares reply, tagged with its receive command on
 * construction and holding a start ID and the share list as plain fields.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 我参与的分享列表
 * 
 */
public class ShareMyJoinRspMsg extends ResponseMessage {
	private long startId;
	private List<ShareInfo> shareList;

	public ShareMyJoinRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_MY_JOIN_RECEIVE);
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
	 * 分享列表
	 * 
	 * @return
	 */
	public List<ShareInfo> getShareList() {
		return shareList;
	}

	/**
	 * 分享列表
	 * 
	 */
	public void setShareList(List<ShareInfo> shareList) {
		// Stores the caller's list by reference, and null stays null.
		this.shareList = shareList;
	}

}
