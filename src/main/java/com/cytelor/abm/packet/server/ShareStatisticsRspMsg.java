/*
 * Reply carrying a share list for category statistics, with no start ID or category field, so the
 * list is the whole payload beside the receive command set on construction.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 分类统计信息响应
 * 
 */
public class ShareStatisticsRspMsg extends ResponseMessage {
	private List<ShareInfo> shareList;

	public ShareStatisticsRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_STATISTICS_RECEIVE);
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
