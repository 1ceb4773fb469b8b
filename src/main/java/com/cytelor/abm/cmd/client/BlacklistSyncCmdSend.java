/*
 * Requests blacklist entries starting at the intent's start_id with command code 409, then logs
 * the message.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BlacklistSyncReqMsg;
import com.cytelor.abm.util.LogUtil;

public class BlacklistSyncCmdSend extends CmdClientHelper {

	public BlacklistSyncCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long start_id = intent.getLongExtra("start_id", 0);
		// start_id defaults to 0. The fixed 36 is passed unchanged as the message's second
		// argument.
		BlacklistSyncReqMsg sendMsg = new BlacklistSyncReqMsg(start_id, 36);
		super.send(409, sendMsg);
		LogUtil.v(409 + " sendMsg: " + sendMsg.toString());
	}
}
