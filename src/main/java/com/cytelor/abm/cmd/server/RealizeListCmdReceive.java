/*
 * Stores one page of the realize list sent by the server and reports it to the UI. The
 * synchronized receive() passes the message to updateRealizeList, which treats a null list as
 * empty. When Config reports a refresh is due, it clears the stored entries. It then records each
 * share id in the list table and its details in the share table. The page's start id is saved
 * after the loop, and notifyUpdate broadcasts the count and the fresh-load flag.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.RealizeListDataProvider;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.RealizeListRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

/**
 * 同步益处效果列表
 */
public class RealizeListCmdReceive extends CmdServerHelper {

	public RealizeListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		updateRealizeList(message);
	}

	private void updateRealizeList(Message message) {
		RealizeListRspMsg msg = (RealizeListRspMsg) message.getMessage();
		int size = msg.getRealizeList() == null ? 0 : msg.getRealizeList()
				.size();
		// An empty page writes nothing and leaves the saved start id as it was, broadcasting num 0
		// with status false.
		if (size == 0) {
			notifyUpdate(size, false);
			return;
		}
		RealizeListDataProvider rld = new RealizeListDataProvider(mContext);
		boolean firstLoad = false; // 判断是否要刷新界面，第一次加载时刷新
		if (Config.Sync.isRealizeListRefresh(mContext)) {
			firstLoad = true;
			rld.clearAllRealizeList();
			Config.Sync.saveRealizeLatestTime(mContext);
		}
		ShareInfoDataProvider sd = new ShareInfoDataProvider(mContext);
		for (ShareInfo shareInfo : msg.getRealizeList()) {
			rld.addShare(shareInfo.getShareId());
			sd.insertBaseShareScoreInfo(shareInfo.getShareId(),
					shareInfo.getShareUserId(), shareInfo.getName(),
					shareInfo.getScore(), shareInfo.getCommentCount(),
					shareInfo.getMyScore(), shareInfo.getAvatar(),
					shareInfo.getType(), shareInfo.getTime(),
					shareInfo.getPlayTime(), shareInfo.getShareDescription(),
					shareInfo.getCoverUrl(), shareInfo.getPushIndustry(),
					shareInfo.getIsShow(), shareInfo.getUnreason());
		}
		Config.Sync.saveRealizeStart(mContext, msg.getStartId());
		notifyUpdate(size, firstLoad);
	}

	private void notifyUpdate(int size, boolean firstLoad) {
		Intent intent = new Intent(Consts.Action.REALIZE_LIST);
		intent.putExtra("num", size);
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}
}
