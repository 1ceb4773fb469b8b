/*
 * Applies a remark-change reply. Status 1 writes the new remark into that user's "remark" column.
 * Every reply is broadcast on FRIEND_REMARK_MODIFY.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.FriendRemarkModifyRspMsg;
import com.cytelor.abm.util.Consts;

public class FriendRemarkModifyCmdReceive extends CmdServerHelper {

	public FriendRemarkModifyCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendRemarkModifyRspMsg msg = (FriendRemarkModifyRspMsg) message
				.getMessage();

		boolean isSuccess = msg.getStatus() == 1;
		if (isSuccess) {
			UserDataProvider dp = new UserDataProvider(mContext);
			// The uid arrives as text. parseInt throws NumberFormatException if it is not a
			// decimal integer, and that would also stop the broadcast.
			dp.setColumnInfo(Integer.parseInt(msg.getUid()),
					"remark", msg.getRemark());
		}
		Intent intent = new Intent(Consts.Action.FRIEND_REMARK_MODIFY);
		intent.putExtra("result", msg.getStatus());
		// user_id is put as the original String, not as the parsed int.
		intent.putExtra("user_id", msg.getUid());
		intent.putExtra("remark", msg.getRemark());
		mContext.sendBroadcast(intent);
	}
}
