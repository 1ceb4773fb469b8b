/*
 * Sends a blacklist-add request for the intent's user_id with command code 411.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BlackListAddReqMsg;
import com.cytelor.abm.util.CommonUtil;

public class BlackListAddCmdSend extends CmdClientHelper {
	public BlackListAddCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int user_id = intent.getIntExtra("user_id", 0);
		// The id defaults to 0 when absent. If CommonUtil.isNotUserId rejects it, nothing is sent.
		if (CommonUtil.isNotUserId(user_id))
			return;
		BlackListAddReqMsg sendMsg = new BlackListAddReqMsg(user_id);
		super.send(411, sendMsg);
	}
}
