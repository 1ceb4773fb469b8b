/*
 * Sends a bind-user login request under command 1505 and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.XXBindLoginReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 	XX绑定用户登录请求
 *
 */
public class XXBindLoginCmdSend extends CmdClientHelper {

	public XXBindLoginCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
		}

	@Override
	public void send() {
		// The token is the id extra, passed on as is and null when that extra is absent.
		String token=intent.getStringExtra("id");
		XXBindLoginReqMsg sendMsg=new XXBindLoginReqMsg(token);
		super.send(1505, sendMsg);
		LogUtil.v(1505+" sendMsg: "+sendMsg.toString());
		}

}
