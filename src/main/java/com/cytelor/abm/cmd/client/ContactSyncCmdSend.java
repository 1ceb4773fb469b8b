/*
 * Uploads one contact by putting the client id from PtyService and the "mobile" and "name" extras
 * into a contact-sync request, which is sent under code 415.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ContactSyncReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

public class ContactSyncCmdSend extends CmdClientHelper {

	public ContactSyncCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String phone = intent.getStringExtra("mobile");
		String name = intent.getStringExtra("name");
		// All three values must be non-empty; if any one is empty the method logs an error and
		// returns without sending.
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(name) || StringUtils.isEmpty(clientId)) {
			LogUtil.e("ContactSyncCmdSend:param is null");
			return;
		}

		ContactSyncReqMsg msg = new ContactSyncReqMsg(clientId, phone, name);
		super.send(415, msg);
		LogUtil.v("415 sendMsg:" + msg.toString());
	}

}
