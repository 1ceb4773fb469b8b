/*
 * Sends a coin query request that takes no parameters from the intent, using code 520, and logs
 * the message once the inherited send returns.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.CoinQueryReqMsg;
import com.cytelor.abm.util.LogUtil;

public class CoinQueryCmdSend extends CmdClientHelper {


	public CoinQueryCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		CoinQueryReqMsg msg = new CoinQueryReqMsg();
		super.send(520, msg);
		LogUtil.v("520 sendMsg: " + msg.toString());
	}
}
