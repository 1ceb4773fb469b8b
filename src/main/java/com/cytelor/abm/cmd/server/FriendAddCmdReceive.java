/*
 * Handles the reply to a friend request. Status 1 resets the target user's friend status to 0 in
 * chat data. Every reply is broadcast on ADD_FRIENDS with its status, user id and account.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendAddRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 添加好友（被添加人对请求的处理）回执
 * 
 */
public class FriendAddCmdReceive extends CmdServerHelper {

	public FriendAddCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendAddRspMsg rsp = (FriendAddRspMsg) message.getMessage();

		LogUtil.v(rsp.getStatus() + " status");

		int userId = rsp.getDestUserId();
		// Any status other than 1 leaves local data unchanged, but the broadcast below still runs.
		if (rsp.getStatus() == 1) {
			ChatDataProvider dataProvider = new ChatDataProvider(mContext);
			dataProvider.updateFriendStatus(userId, 0);
		}

		Intent intent = new Intent(Consts.Action.ADD_FRIENDS);

		intent.putExtra("status", rsp.getStatus());
		intent.putExtra("user_id", userId);
		intent.putExtra("account", rsp.getAccount());
		mContext.sendBroadcast(intent);
	}
}
