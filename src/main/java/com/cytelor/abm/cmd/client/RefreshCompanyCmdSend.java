/*
 * Sends a RefreshCompanyReqMsg under code 1615, pairing the bind id stored in Config with an event
 * byte from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.packet.client.RefreshCompanyReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RefreshCompanyCmdSend extends CmdClientHelper {

	public RefreshCompanyCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// The id comes from stored config, not the intent, so callers only supply the event, which
		// defaults to 0.
		String uid = Config.BindId.getBindId(mContext);
		byte event = intent.getByteExtra("event", (byte) 0);
		RefreshCompanyReqMsg refreshCompanyReqMsg=new RefreshCompanyReqMsg(uid, event);
		super.send(1615, refreshCompanyReqMsg);
		LogUtil.v("1615 sendMsg: " + refreshCompanyReqMsg.toString());
	}
}
