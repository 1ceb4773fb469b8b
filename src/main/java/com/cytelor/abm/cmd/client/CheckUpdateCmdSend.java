/*
 * Builds an update-check request from the PtyService client id, a type byte from the intent and
 * the version from AndroidUtil, and sends it under code 12.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.CheckUpdateReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

public class CheckUpdateCmdSend extends CmdClientHelper {

	public CheckUpdateCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		// Without a "type" extra the request uses type 1.
		byte type = intent.getByteExtra("type", (byte) 1);
		String version = AndroidUtil.getAndroidVerSion(mContext);

		// An empty version or client id stops the call here with an error log, so nothing is sent.
		if (StringUtils.isEmpty(version) || StringUtils.isEmpty(clientId)) {
			LogUtil.e("CheckUpdateCmdSend:param is null");
			return;
		}

		CheckUpdateReqMsg msg = new CheckUpdateReqMsg(type, clientId, version);
		super.send(12, msg);

		LogUtil.v("12 sendMsg: " + msg.toString());
	}

}
