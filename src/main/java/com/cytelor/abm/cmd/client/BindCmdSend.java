/*
 * Builds a bind request from the intent's type, id and account extras, then sends it with command
 * code 25 and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.BindReqMsg;
import com.cytelor.abm.util.LogUtil;

public class BindCmdSend extends CmdClientHelper{
	public BindCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		// A missing type defaults to 0. Missing id or account strings are passed on as null.
		byte type = intent.getByteExtra("type", (byte) 0);
		String phone = intent.getStringExtra("id");
		String uname = intent.getStringExtra("account");
		BindReqMsg sendMsg = new BindReqMsg(type, phone, uname);
		super.send(25, sendMsg);
		LogUtil.v(25 + " sendMsg: " + sendMsg.toString());
	}
}
