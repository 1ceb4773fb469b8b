/*
 * Sends a RealizeListMonitoringReqMsg built with no arguments under code 1324 and logs it; the
 * intent is not read.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RealizeListMonitoringReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RealizeListMonitoringCmdSend extends CmdClientHelper {

	public RealizeListMonitoringCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		RealizeListMonitoringReqMsg realizeListMonitoringReqMsg = new RealizeListMonitoringReqMsg();
		// The send result is ignored, unlike in the login or photo delete commands.
		super.send(1324, realizeListMonitoringReqMsg);
		LogUtil.v(1324 + " sendMsg: " + realizeListMonitoringReqMsg.toString());
	}

}
