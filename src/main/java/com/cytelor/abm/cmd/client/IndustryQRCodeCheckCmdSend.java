/*
 * Sends a QR-code check request carrying the "website" and "rancode" string extras, the latter
 * held locally as statCode, under code 1625, then logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.IndustryQRCodeCheckReqMsg;
import com.cytelor.abm.util.LogUtil;

public class IndustryQRCodeCheckCmdSend extends CmdClientHelper {

	public IndustryQRCodeCheckCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		String webSite = intent.getStringExtra("website");
		String statCode = intent.getStringExtra("rancode");
		IndustryQRCodeCheckReqMsg msg = new IndustryQRCodeCheckReqMsg(webSite, statCode);
		super.send(1625, msg);
		LogUtil.v("1625 sendMsg: " + msg.toString());
	}
}
