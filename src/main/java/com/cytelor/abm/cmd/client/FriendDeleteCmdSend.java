/*
 * Sends a friend-delete request for the intent's "user_id" int under code 407; when that extra is
 * absent, the request carries user id 1.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.FriendDeleteReqMsg;
import com.cytelor.abm.util.LogUtil;

public class FriendDeleteCmdSend extends CmdClientHelper {

	public FriendDeleteCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 1);
		FriendDeleteReqMsg msg = new FriendDeleteReqMsg(userId);
		super.send(407, msg);
		LogUtil.v("407 sendMsg: " + msg.toString());
	}
}
