/*
 * Handles a server reply that lists one user's shares. Each share in the reply is written to the
 * local share store under that user's id, and its id is collected in reply order. A broadcast then
 * carries those ids along with the request's start id and the user id. receive is synchronized on
 * the instance.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareOfUserRspMsg;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 用户分享列表的收包处理
 */
public class ShareOfUserCmdReceive extends CmdServerHelper {

	public ShareOfUserCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		ShareOfUserRspMsg msg = (ShareOfUserRspMsg) message.getMessage();
		int userId = msg.getShareUserId();
		// Stays null when the share list is null or empty, so the broadcast's "id" extra is then
		// null rather than an empty array.
		int[] arrId = null;
		if (msg.getShareList() != null && msg.getShareList().size() > 0) {
			arrId = new int[msg.getShareList().size()];
			ShareInfoDataProvider ud = new ShareInfoDataProvider(mContext);
			int i = 0;
			for (ShareInfo shareInfo : msg.getShareList()) {
				ud.insertBaseInfo(shareInfo.getShareId(), userId, shareInfo.getType(), shareInfo.getTime(), shareInfo.getPlayTime(), shareInfo.getShareDescription(), shareInfo.getCoverUrl());
				arrId[i] = shareInfo.getShareId();
				i++;
			}
		}
		// Sent on every reply, including an empty one.
		notifyUpdate(arrId, msg.getStartId(), userId);
	}

	/**
	 * <p/>
	 * 通知更新
	 * <p/>
	 * 
	 * @param arrId
	 *            分享id数组
	 * @param startId
	 *            本次请求列表的开始id
	 */
	private void notifyUpdate(int[] arrId, long startId, int userId) {
		Intent intent = new Intent(Consts.Action.SHARE_OF_USER);
		intent.putExtra("id", arrId);
		intent.putExtra("start_id", startId);
		intent.putExtra("user_id", userId);
		mContext.sendBroadcast(intent);
	}

}
