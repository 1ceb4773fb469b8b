/*
 * Page of one user's shares, tagged with its receive command when built. It holds that user's ID,
 * a start ID and the share list, and each is a plain field set and returned as is, starting at 0
 * or null.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 个人分享记录列表信息响应
 * 
 */
public class ShareOfUserRspMsg extends ResponseMessage {
	/**
	 * An int user ID, unlike the long start ID beside it.
	 */
	private int shareUserId;
	private long startId;
	private List<ShareInfo> shareList;

	public ShareOfUserRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_OF_USER_RECEIVE);
	}

	/**
	 * 分享用户ID
	 * 
	 * @return
	 */
	public int getShareUserId() {
		return shareUserId;
	}

	/**
	 * 分享用户ID
	 * 
	 */
	public void setShareUserId(int shareUserId) {
		this.shareUserId = shareUserId;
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
		this.shareList = shareList;
	}

}
