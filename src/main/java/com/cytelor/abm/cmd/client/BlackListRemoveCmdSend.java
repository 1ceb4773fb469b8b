/*
 * Sends a blacklist-remove request for the intent's user_id with command code 413.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BlackListRemoveReqMsg;
import com.cytelor.abm.util.CommonUtil;

public class BlackListRemoveCmdSend extends CmdClientHelper {
	public BlackListRemoveCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int user_id = intent.getIntExtra("user_id", 0);
		// The id defaults to 0 when absent. If CommonUtil.isNotUserId rejects it, the method
		// returns without sending.
		if (CommonUtil.isNotUserId(user_id))
			return;
		BlackListRemoveReqMsg sendMsg = new BlackListRemoveReqMsg(user_id);
		super.send(413, sendMsg);
	}
}
