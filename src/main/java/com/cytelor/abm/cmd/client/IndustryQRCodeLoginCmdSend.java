/*
 * Sends a QR-code login request under code 1621. It is built from the scope, website, redirect URL
 * and "rancode" extras, passed in that order to the message constructor.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.IndustryQRCodeLoginReqMsg;
import com.cytelor.abm.util.LogUtil;

public class IndustryQRCodeLoginCmdSend extends CmdClientHelper {

	public IndustryQRCodeLoginCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		String scope = intent.getStringExtra("scope");
		String webSite = intent.getStringExtra("website");
		String redirect_url = intent.getStringExtra("url");
		String statCode = intent.getStringExtra("rancode");
		// Any of the four extras is null when absent from the intent, because no check runs before
		// the constructor.
		IndustryQRCodeLoginReqMsg msg = new IndustryQRCodeLoginReqMsg(scope, webSite, redirect_url, statCode);
		super.send(1621, msg);
		LogUtil.v("1621 sendMsg: " + msg.toString());
	}
}
