/*
 * Sends a call-accept reply with command code 206 for the call named in the intent. It first
 * checks the user id, the call id, and that CallManager sees the call as the current server call.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.CallAcceptReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

/**
 * 接受来电应答
 * 
 */
public class CallAcceptCmdSend extends CmdClientHelper {

	public CallAcceptCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		
		int user_id = intent.getIntExtra("user_id", 0);
		long call_id = intent.getLongExtra("call_id", 0);
		// The checks run left to right and stop at the first rejection, so CallManager is
		// consulted only for ids that pass both CommonUtil checks.
		if (CommonUtil.isNotUserId(user_id)
				|| CommonUtil.isNotCallId(call_id)
				|| CallManager.isNotCurrentServerCall(call_id)
				) {
			return;
		}

		CallAcceptReqMsg sendMsg = new CallAcceptReqMsg(call_id, user_id);
		super.send(206, sendMsg);
		LogUtil.v(206 + " sendMsg:" + sendMsg.toString());
	}
}
