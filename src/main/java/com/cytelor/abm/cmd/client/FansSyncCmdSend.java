/*
 * Requests fans starting at the intent's "start_id" (0 when absent), with the constant 36 as the
 * request's second field, and sends the request under code 403.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.FansSyncReqMsg;
import com.cytelor.abm.util.LogUtil;

public class FansSyncCmdSend extends CmdClientHelper {

	public FansSyncCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long startId = intent.getLongExtra("start_id", 0);
		FansSyncReqMsg msg = new FansSyncReqMsg(startId, 36);
		super.send(403, msg);
		LogUtil.v("403sendMsg:" + msg.toString());
	}
}
