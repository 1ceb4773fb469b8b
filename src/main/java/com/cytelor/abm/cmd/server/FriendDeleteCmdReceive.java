/*
 * Handles a friend-deletion reply. Status 1 removes the friend row and requests a profile sync for
 * that user. Every reply is broadcast on DELETE_FRIEND with the raw status and the user id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendDeleteRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;

public class FriendDeleteCmdReceive extends CmdServerHelper {

	public FriendDeleteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendDeleteRspMsg deleteRspMsg = (FriendDeleteRspMsg) message
				.getMessage();

		boolean isSuccess = deleteRspMsg.getStatus() == 1;
		if (isSuccess) {
			FriendDataProvider fd = new FriendDataProvider(mContext);
			fd.delete(deleteRspMsg.getDestUserId());
			ShareOperate.userInfoSync(mContext, deleteRspMsg.getDestUserId(), (short) 0, (byte) 1);
		}
		// A status other than 1 leaves the friend table untouched, but the reply is still
		// broadcast.
		Intent intent = new Intent(Consts.Action.DELETE_FRIEND);
		intent.putExtra("result", deleteRspMsg.getStatus());
		intent.putExtra("user_id", deleteRspMsg.getDestUserId());
		mContext.sendBroadcast(intent);
	}
}
