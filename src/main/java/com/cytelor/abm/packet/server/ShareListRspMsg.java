/*
 * Page of shares within one category, tagged with its receive command when built. It holds the
 * category ID, a start ID and the share list; setters fill them and getters return them unchanged,
 * with 0 and null as the starting values.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 分类分享列表响应
 * 
 */
public class ShareListRspMsg extends ResponseMessage {
	private int categoryId;
	private long startId;
	private List<ShareInfo> shareList;

	public ShareListRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_LIST_RECEIVE);
	}

	/**
	 * 分类ID
	 * 
	 * @return
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * 分类ID
	 * 
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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
		// Keeps the list reference it is given.
		this.shareList = shareList;
	}

}
