/*
 * Sends a hang-up for the intent's call with command code 210, carrying the user id, call id and
 * call type.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.packet.client.CallHangupReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

/**
 * 挂断
 * 
 */
public class CallHangupCmdSend extends CmdClientHelper {

	public CallHangupCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int user_id = intent.getIntExtra("user_id", 0);
		// The type is read but never checked. When absent it is CallTypes.Unknown's value.
		final byte call_type = intent.getByteExtra("type",
				CallTypes.Unknown.getValue());
		long call_id = intent.getLongExtra("call_id", 0);
		// The ids default to 0 when absent, and either one failing its CommonUtil check stops the
		// send. The type takes no part in this check.
		if (CommonUtil.isNotUserId(user_id)
				|| CommonUtil.isNotCallId(call_id)) {
			return;
		}
		CallHangupReqMsg sendMsg = new CallHangupReqMsg(user_id, call_id, call_type);
		super.send(210, sendMsg);
		LogUtil.v(210 +" sendMsg:" + sendMsg.toString());
	}
}
