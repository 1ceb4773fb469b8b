/*
 * Stores one page of the fan list from a sync response. receive hands the message to
 * updateFriendlist. That method wipes the local fan table when Config reports that a refresh is
 * due, inserts every listed id, and adds base profile data for users other than the current one.
 * It then saves the page's start id for the next sync and broadcasts the count on FANS_LIST.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.FansDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FansSyncRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

public class FansSyncCmdReceive extends CmdServerHelper {

	boolean firstLoad = false;

	public FansSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		updateFriendlist(message);

	}

	/**
	 * The lock is held on this receiver instance only. An empty list skips all storage, so neither
	 * the start id nor the refresh time changes.
	 */
	private synchronized void updateFriendlist(Message message) {
		FansSyncRspMsg fansSyncRspMsg = (FansSyncRspMsg) message.getMessage();
		int total = fansSyncRspMsg.getUserList().size();
		int uId = message.getMsgIdUserId();
		if (total == 0) {
			notifyUpdateOver(total);
		} else {
			FansDataProvider fd = new FansDataProvider(mContext);

			if (Config.Sync.isFansRefresh(mContext)) {
				firstLoad = true;
				fd.clearAll();
				Config.Sync.saveFansLatestTime(mContext);
			}
			UserDataProvider ud = new UserDataProvider(mContext);
			// Example: three users, one of them the logged-in user, give three fan rows but only
			// two base-info rows, and "num" is 3.
			for (UserInfo userInfo : fansSyncRspMsg.getUserList()) {
				fd.insert(userInfo.getUserId());
				if (userInfo.getUserId() != PacketDigest.instance().getUserId()) {
					ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(),
							CommonUtil.displayName(userInfo),
							userInfo.getAvatar(), userInfo.getBirthday());
				}
			}
			Config.Sync.saveFansStart(mContext, fansSyncRspMsg.getStartId());
			notifyUpdateOver(total);
		}
	}

	private void notifyUpdateOver(int total) {
		Intent intent = new Intent(Consts.Action.FANS_LIST);
		intent.putExtra("num", total);
		mContext.sendBroadcast(intent);
	}
}
