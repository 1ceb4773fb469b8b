/*
 * Sends a bind-list request with command code 23 and logs it. The message takes no arguments and
 * no intent extras are read.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BindListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class BindListCmdSend extends CmdClientHelper {

	public BindListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		BindListReqMsg sendMsg = new BindListReqMsg();
		super.send(23, sendMsg);
		LogUtil.v(23 + " sendMsg: " + sendMsg.toString());
	}
}
