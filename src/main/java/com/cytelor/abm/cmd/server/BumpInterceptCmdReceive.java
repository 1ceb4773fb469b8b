/*
 * Forwards an intercepted bump to the UI by broadcasting the user id, type and event from the
 * server reply; nothing is stored locally.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BumpInterceptRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:用户拦截服务器返回的闪存信息（拍一拍）
 */
public class BumpInterceptCmdReceive extends CmdServerHelper {

	public BumpInterceptCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		BumpInterceptRspMsg rsp = (BumpInterceptRspMsg) message.getMessage();

		// Unlike the other bump broadcasts, this one has no status extra; every reply is forwarded
		// as it arrives.
		Intent intent = new Intent(Consts.Action.BUMP_INTERCEPT);
		intent.putExtra("user_id", rsp.getUserId());
		intent.putExtra("type", rsp.getType());
		intent.putExtra("event", rsp.getEvent());
		mContext.sendBroadcast(intent);
	}
}
