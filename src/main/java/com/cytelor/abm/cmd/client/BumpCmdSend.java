/*
 * Sends a bump request carrying the intent's status byte with command code 903, then logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BumpReqMsg;
import com.cytelor.abm.util.LogUtil;

public class BumpCmdSend extends CmdClientHelper {

	public BumpCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		// Without a status extra the byte defaults to 1, not 0.
		byte status = intent.getByteExtra("status", (byte) 1);
		BumpReqMsg sendMsg = new BumpReqMsg(status);
		super.send(903, sendMsg);
		LogUtil.v(903 + " sendMsg: " + sendMsg.toString());
	}
}
