/*
 * Asks the server to set up a call to the intent's account with command code 201, using
 * CallManager's local call id. A nonzero send result is reported through ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.enumeration.AccountTypes;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.packet.client.CallDialupReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/**
 * 请求建立通话
 * 
 */
public class CallDialupCmdSend extends CmdClientHelper {

	public CallDialupCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// get param
		final String account = intent.getStringExtra("account");
		// A missing type extra becomes CallTypes.Unknown's value.
		final byte call_type = intent.getByteExtra("type",
				CallTypes.Unknown.getValue());
		final long call_id = CallManager.getLocalCallId();

		// An empty account ends the method before the call id check.
		if (StringUtils.isEmpty(account)) {
			return;
		}
		// A local call id of 0 also stops the send.
		if (call_id == 0) {
			return;
		}
		// CommonUtil.judgeAccountType derives the account type from the string itself. That type
		// is sent next to the raw account.
		AccountTypes accountType = CommonUtil.judgeAccountType(account);
		CallDialupReqMsg sendMsg = new CallDialupReqMsg(call_id, call_type,
				accountType.getValue(), account);
		int status = super.send(201, sendMsg);
		// netStatus
		if (status != 0) {
			ShareOperate.netError(mContext, status, "", "");
		}
		LogUtil.v(201 + " sendMsg:" + sendMsg.toString());
	}
}
