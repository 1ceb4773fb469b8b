/*
 * Handles a contact-sync response by logging the matched user id; nothing is stored or broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ContactSyncRspMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;

public class ContactSyncCmdReceive extends CmdServerHelper {

	public ContactSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ContactSyncRspMsg msg = (ContactSyncRspMsg) message.getMessage();
		int user_id = msg.getContactUserId();
		// The id is logged only when isNotUserId returns false for it; otherwise the response is
		// dropped silently.
		if (!CommonUtil.isNotUserId(user_id)) {
			LogUtil.v("通讯录哚呖好友  " + user_id);
		}
	}

}
