/*
 * Sends an unbind request under command 1507, carrying the id extra as its token, and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.XXBindUnBindReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 	请求XX绑定解绑
 *
 */
public class XXBindUnBindCmdSend extends CmdClientHelper {

	public XXBindUnBindCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		// No check is made on the token, which is null when the id extra is missing.
		String token=intent.getStringExtra("id");
		XXBindUnBindReqMsg sendMsg=new XXBindUnBindReqMsg(token);
		super.send(1507, sendMsg);
		LogUtil.v(1507+" sendMsg: "+sendMsg.toString());
		}

}
