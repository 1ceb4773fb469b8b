/*
 * Sends a bump-status request with command code 905 and logs it. The message takes no arguments
 * and nothing is read from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BumpStatusReqMsg;
import com.cytelor.abm.util.LogUtil;

public class BumpStatusCmdSend extends CmdClientHelper {

	public BumpStatusCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		BumpStatusReqMsg sendMsg = new BumpStatusReqMsg();
		super.send(905, sendMsg);
		LogUtil.v(905 + " sendMsg: " + sendMsg.toString());
	}
}
