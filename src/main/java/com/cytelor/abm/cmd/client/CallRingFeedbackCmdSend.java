/*
 * Confirms to the server, with command code 204, that ringing was received for the intent's call
 * and user.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.CallRingFeedbackReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

/**
 * 收到振铃后向服务器发送确认消息
 * 
 */
public class CallRingFeedbackCmdSend extends CmdClientHelper {
	public CallRingFeedbackCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		
		int user_id = intent.getIntExtra("user_id", 0);
		long call_id = intent.getLongExtra("call_id", 0);
		
		// Absent extras are checked as 0. Either id failing its CommonUtil check ends the method
		// before a message is built.
		if (CommonUtil.isNotUserId(user_id)
				|| CommonUtil.isNotCallId(call_id)) {
			return;
		}

		// The message takes the call id before the user id.
		CallRingFeedbackReqMsg sendMsg = new CallRingFeedbackReqMsg(call_id, user_id);
		super.send(204, sendMsg);
		LogUtil.v(204 + " sendMsg:" + sendMsg.toString());
	}
}
