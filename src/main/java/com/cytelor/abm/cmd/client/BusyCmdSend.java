/*
 * Sends a busy reply for a call, built from the intent's call_id and user_id, with command code
 * 212.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BusyReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

public class BusyCmdSend extends CmdClientHelper {

	public BusyCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int user_id = intent.getIntExtra("user_id", 0);
		long call_id = intent.getLongExtra("call_id", 0);
		// Both ids default to 0 when absent. If either CommonUtil check rejects its id, the method
		// returns without sending or logging.
		if (CommonUtil.isNotUserId(user_id)
				|| CommonUtil.isNotCallId(call_id)) {
			return;
		}
		BusyReqMsg sendMsg = new BusyReqMsg(call_id, user_id);
		super.send(212, sendMsg);
		LogUtil.v(212 + " sendMsg:" + sendMsg.toString());
	}
}
