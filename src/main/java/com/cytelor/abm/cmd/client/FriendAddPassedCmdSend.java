/*
 * Sends a friend-add-passed request carrying the intent's "user_id" int under code 417; if the
 * extra is missing, the request carries user id 1.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.FriendAddPassedReqMsg;
import com.cytelor.abm.util.LogUtil;

public class FriendAddPassedCmdSend extends CmdClientHelper {

	public FriendAddPassedCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 1);
		FriendAddPassedReqMsg msg = new FriendAddPassedReqMsg(userId);
		super.send(417, msg);
		LogUtil.v("417 sendMsg: " + msg.toString());
	}
}
