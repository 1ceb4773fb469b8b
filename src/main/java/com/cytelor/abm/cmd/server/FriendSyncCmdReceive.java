/*
 * Stores one page of a friend list of a given type from a sync response. updateFriendlist clears
 * the local friend table when Config reports a refresh for that type, then inserts every listed
 * id. It adds profile data for users other than the current one, saves the start id for that type,
 * and broadcasts the result on FRIENDS_LIST.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendSyncRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * 同步好友
 * 
 */
public class FriendSyncCmdReceive extends CmdServerHelper {

	public FriendSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		updateFriendlist(message);
	}

	private synchronized void updateFriendlist(Message message) {
		FriendSyncRspMsg friendSyncRspMsg = (FriendSyncRspMsg) message
				.getMessage();
		int total = friendSyncRspMsg.getUserList().size();
		int uId = message.getMsgIdUserId();// 我的userId

		// The type keys both the refresh check and the saved start id, so each list type pages
		// independently.
		byte type = friendSyncRspMsg.getType();
		// An empty page sends num 0 and status false without touching storage.
		if (total == 0) {
			notifyUpdateOver(total, type, false);
		} else {
			FriendDataProvider fd = new FriendDataProvider(mContext);
			boolean firstLoad = false;
			if (Config.Sync.isFriendRefresh(mContext, type)) {
				firstLoad = true;
				fd.clearAll();
				Config.Sync.saveFriendLatestTime(mContext, type);
			}
			UserDataProvider ud = new UserDataProvider(mContext);
			for (UserInfo userInfo : friendSyncRspMsg.getUserList()) {
				fd.insert(userInfo.getUserId());
				if (userInfo.getUserId() != PacketDigest.instance().getUserId()) {
					ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(),
							CommonUtil.displayName(userInfo),
							userInfo.getAvatar(), userInfo.getBirthday(), userInfo.getSignature(), userInfo.getUserType(), userInfo.getRemark());
				}
			}
			Config.Sync.saveFriendStart(mContext, type,
					friendSyncRspMsg.getStartId());
			// status is true only when this page cleared the table first, and flag carries the
			// type. Example: a refresh page of 5 users sends num 5 and status true.
			notifyUpdateOver(total, type, firstLoad);
		}
	}

	private void notifyUpdateOver(int total, byte type, boolean status) {
		Intent intent = new Intent(Consts.Action.FRIENDS_LIST);
		intent.putExtra("num", total);
		intent.putExtra("status", status);
		intent.putExtra("flag", type);
		mContext.sendBroadcast(intent);
	}

}
