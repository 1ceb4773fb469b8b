/*
 * Sends the account name and password from the intent as a bind request under command 1503 and
 * logs the message.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.XXBindReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 	XX绑定请求
 *
 */
public class XXBindCmdSend extends CmdClientHelper {

	public XXBindCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		String pswd=intent.getStringExtra("password");
		// The account comes from the name extra; both values go to the request unchecked.
		String account=intent.getStringExtra("name");
		XXBindReqMsg sendMsg = new XXBindReqMsg(account, pswd);
		super.send(1503, sendMsg);
		LogUtil.v(1503+" sendMsg: "+sendMsg.toString());
		}
	
}
