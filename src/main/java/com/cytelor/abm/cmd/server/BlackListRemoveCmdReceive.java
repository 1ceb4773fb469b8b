/*
 * Mirror of the blacklist-add handler for removal: status 1 deletes the user from the local
 * blacklist cache and triggers an info sync for them, and the status and user id are broadcast
 * whatever the outcome.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BlackListRemoveRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;

/**
 * @Description:将好友移出黑名单
 */
public class BlackListRemoveCmdReceive extends CmdServerHelper {

	public BlackListRemoveCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		BlackListRemoveRspMsg rsp = (BlackListRemoveRspMsg) message.getMessage();

		boolean result = rsp.getStatus() == 1;
		if (result) {
			// 删除缓存黑名单
			new BlacklistDataProvider(mContext).delete(rsp.getDestUserId());
			// 同步好友信息
			ShareOperate.userInfoSync(mContext, rsp.getDestUserId(),
					(short) 0, (byte) 1);
		}

		// "result" holds the raw status byte, not the boolean, so receivers must check for 1
		// themselves.
		Intent intent = new Intent(Consts.Action.REMOVE_BLACKLIST);
		intent.putExtra("result", rsp.getStatus());
		intent.putExtra("user_id", rsp.getDestUserId());
		mContext.sendBroadcast(intent);
	}
}
