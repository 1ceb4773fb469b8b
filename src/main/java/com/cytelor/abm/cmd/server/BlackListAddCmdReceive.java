/*
 * Handles the server's reply to adding a user to the blacklist: on status 1 it records the user in
 * the local blacklist and requests an info sync for that user, then always broadcasts the status
 * and user id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlackListAddRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;

/**
 * @Description:添加好友到黑名单
 */
public class BlackListAddCmdReceive extends CmdServerHelper {

	public BlackListAddCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		BlackListAddRspMsg rsp = (BlackListAddRspMsg) message.getMessage();
		boolean result = rsp.getStatus() == 1;

		if (result) {
			// 添加黑名单缓存
			new BlacklistDataProvider(mContext).addBlackList(rsp.getDestUserId());
			// 同步好友信息
			ShareOperate.userInfoSync(mContext, rsp.getDestUserId(),
					(short) 0, (byte) 1);
		}

		// The broadcast is also sent on failure, and "result" carries the raw status byte rather
		// than the boolean above, so receivers must compare it themselves.
		Intent intent = new Intent(Consts.Action.ADD_BLACKLIST);
		intent.putExtra("result", rsp.getStatus());
		intent.putExtra("user_id", rsp.getDestUserId());
		mContext.sendBroadcast(intent);

	}
}
