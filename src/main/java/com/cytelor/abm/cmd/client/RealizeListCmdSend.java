/*
 * Requests a list page under code 1322, starting from the intent's start id, with fixed values 6
 * and 1 passed to RealizeListReqMsg.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RealizeListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RealizeListCmdSend extends CmdClientHelper {

	public RealizeListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// A missing start_id defaults to 0; the send result is not checked.
		long startId = intent.getLongExtra("start_id", 0);
		RealizeListReqMsg realizeListReqMsg = new RealizeListReqMsg(startId, 6, 1);
		super.send(1322, realizeListReqMsg);
		LogUtil.v("1322sendMsg:" + realizeListReqMsg.toString());

	}
}
