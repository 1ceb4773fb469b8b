/*
 * Sends an email-modify request under code 516. The address comes from the locally stored own-user
 * record, read through UserDataProvider, not from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.client.EmailModifyReqMsg;
import com.cytelor.abm.util.LogUtil;

public class EmailModifyCmdSend extends CmdClientHelper {

	public EmailModifyCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		// A new provider is created on each call.
		EmailModifyReqMsg msg = new EmailModifyReqMsg(new UserDataProvider(mContext).getOwnInfo().getEmail());
		super.send(516, msg);
		LogUtil.v("516 sendMsg: " + msg.toString());
	}

}
