/*
 * Handles a page of shares the user joined, cached under list flag 3. When a refresh is due, the
 * cached list is cleared and the refresh time saved. Each share id and its base info are then
 * written, the next start id is saved, and SHARE_MY_JOIN is broadcast with the page size and
 * whether the list was cleared.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.ShareListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareMyJoinRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

/**
 * 获取我参与的分享
 */
public class ShareMyJoinCmdReceive extends CmdServerHelper {

	public ShareMyJoinCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		updateShareMyJoin(message);
	}


	private void updateShareMyJoin(Message message) {

		ShareMyJoinRspMsg msg = (ShareMyJoinRspMsg) message.getMessage();

		int dataNum = msg.getShareList() == null ? 0 : msg.getShareList()
				.size();

		// An empty page writes nothing and leaves the saved start id unchanged.
		if (dataNum == 0) {
			notifyUpdate(dataNum, false);
		} else {
			ShareListDataProvider sld = new ShareListDataProvider(mContext);
			boolean firstLoad = false;
			// Flag 3 keeps this list apart from the -1 and 0 flags that the share list handler
			// uses for categories.
			byte flag = 3;
			if (Config.Sync.isShareListRefresh(mContext, flag)) {
				firstLoad = true;
				sld.delete(flag);
				Config.Sync.saveShareLatestTime(mContext, flag);
			}

			ShareInfoDataProvider ud = new ShareInfoDataProvider(mContext);

			for (ShareInfo shareInfo : msg.getShareList()) {
				sld.addShare(shareInfo.getShareId(), flag);
				ud.insertBaseInfo(shareInfo.getShareId(),
						shareInfo.getShareUserId(), shareInfo.getType(),
						shareInfo.getTime(), shareInfo.getPlayTime(),
						shareInfo.getShareDescription(),
						shareInfo.getCoverUrl());
			}

			Config.Sync.saveShareStart(mContext, flag, msg.getStartId());
			notifyUpdate(dataNum, firstLoad);
		}
	}

	private void notifyUpdate(int size, boolean firstLoad) {
		Intent intent = new Intent(Consts.Action.SHARE_MY_JOIN);
		intent.putExtra("num", size);
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}

}
