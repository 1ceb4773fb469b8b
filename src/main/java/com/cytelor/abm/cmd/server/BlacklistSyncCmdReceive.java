/*
 * Applies one batch of blacklist sync results. When a refresh is due, the local blacklist is wiped
 * first; each listed user is then added to it and, if not the current user, written to the user
 * table. The server's start id is saved, and a broadcast reports the count and whether the list
 * was reloaded.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlacklistSyncRspMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * @Description:同步黑名单结果
 */
public class BlacklistSyncCmdReceive extends CmdServerHelper {

	/**
	 * Set only when this handler clears and reloads the whole blacklist; sent to listeners as the
	 * "status" extra.
	 */
	boolean firstLoad = false;

	public BlacklistSyncCmdReceive(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {
		// 同步黑名单结果
		updateBlacklist(message);
	}

	/**
	 * Synchronized on this handler instance, so it only serializes calls made on the same object.
	 */
	private synchronized void updateBlacklist(Message message) {

		BlacklistSyncRspMsg rsp = (BlacklistSyncRspMsg) message.getMessage();

		int size = rsp.getUserList().size();
		int userId = message.getMsgIdUserId();
		// An empty list skips the refresh check, so the local blacklist is left as it was and
		// listeners get num 0 with status false.
		if (size == 0) { // 如果没有需要同步的好友信息，直接提交同步好友信息完成

			notifyUpdateOver(size, false);

		} else { // 将要获取的好友信息坐下处理

			final BlacklistDataProvider bd = new BlacklistDataProvider(mContext);
			// Clearing has to come before the inserts below, or the new entries would be wiped
			// along with the old ones.
			if (Config.Sync.isBlackRefresh(mContext)) {
				firstLoad = true;
				bd.clearAllBlackList();// 清除自己所有的黑名单
				Config.Sync.saveBlackLatestTime(mContext);
			}

			UserDataProvider ud = new UserDataProvider(mContext);
			for (UserInfo userInfo : rsp.getUserList()) {
				bd.addBlackList(userInfo.getUserId());// 添加黑名单

				if (userInfo.getUserId() != PacketDigest.instance().getUserId()) { // 不是自己则写好友信息表
					ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(),
							CommonUtil.displayName(userInfo), userInfo.getAvatar(),userInfo.getBirthday());
				}
			}
			// Saved only after every user in the batch has been stored.
			Config.Sync.saveBlackStart(mContext, rsp.getStartId());
			notifyUpdateOver(size, firstLoad);
		}
	}

	private void notifyUpdateOver(int size, boolean firstLoad) {
		Intent intent = new Intent(Consts.Action.BLACK_LIST);
		intent.putExtra("status", firstLoad);
		intent.putExtra("num", size);
		mContext.sendBroadcast(intent);
	}

}
