/*
 * Handles a page of the share list for a category: category -1 is stored under flag -1 and any
 * other category under flag 0. When a refresh is due for that flag, the cached list is cleared and
 * the refresh time saved before the page's ids and base share info are written. The next start id
 * is then saved and SHARE_LIST is broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.ShareListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareListRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

/**
 * 获取分享列表
 */
public class ShareListCmdReceive extends CmdServerHelper {

	public ShareListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		updateShareList(message);
	}

	private void updateShareList(Message message) {
		ShareListRspMsg msg = (ShareListRspMsg) message.getMessage();
		byte flag = (byte) (msg.getCategoryId() == -1 ? -1 : 0);
		int dataNum = msg.getShareList() == null ? 0 : msg.getShareList()
				.size();

		// An empty page changes no stored state, including the start id, and reports firstLoad as
		// false.
		if (dataNum == 0) {
			notifyUpdate(dataNum, flag, false);
		} else {
			ShareListDataProvider sld = new ShareListDataProvider(mContext);
			boolean firstLoad = false;
			if (Config.Sync.isShareListRefresh(mContext, flag)) {
				firstLoad = true;
				sld.delete(flag);
				Config.Sync.saveShareLatestTime(mContext, flag);
			}

			ShareInfoDataProvider sd = new ShareInfoDataProvider(mContext);

			for (ShareInfo shareInfo : msg.getShareList()) {
				sld.addShare(shareInfo.getShareId(), flag);
				sd.insertBaseInfo(shareInfo.getShareId(),
						shareInfo.getShareUserId(), shareInfo.getType(),
						shareInfo.getTime(), shareInfo.getPlayTime(),
						shareInfo.getShareDescription(),
						shareInfo.getCoverUrl());
			}

			Config.Sync.saveShareStart(mContext, flag, msg.getStartId());
			notifyUpdate(dataNum, flag, firstLoad);
		}
	}

	private void notifyUpdate(int size, byte flag, boolean firstLoad) {
		Intent intent = new Intent(Consts.Action.SHARE_LIST);
		intent.putExtra("num", size);
		intent.putExtra("flag", flag);
		// The status extra is the firstLoad flag, which is true when the cached list was cleared
		// first.
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}

}
