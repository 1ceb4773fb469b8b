/*
 * Reports the server's bump status to the UI by broadcasting status, days, coin and event, with
 * the same extras as the bump reply broadcast but a different action.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BumpStatusRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:闪存状态
 */
public class BumpStatusCmdReceive extends CmdServerHelper {

	public BumpStatusCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		BumpStatusRspMsg rsp = (BumpStatusRspMsg) message.getMessage();

		// No checks are made, so every status value, failures included, reaches receivers
		// unchanged.
		Intent intent = new Intent(Consts.Action.BUMP_STATUS);
		intent.putExtra("status", rsp.getStatus());
		intent.putExtra("days", rsp.getDays());
		intent.putExtra("coin", rsp.getCoin());
		intent.putExtra("event", rsp.getEvent());
		mContext.sendBroadcast(intent);
	}

}
