/*
 * Requests a friend sync built from the intent's type byte and start id (both 0 by default) plus
 * the constant 36, and sends it under code 401.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.FriendSyncReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class FriendSyncCmdSend extends CmdClientHelper {

	public FriendSyncCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		byte type = intent.getByteExtra("type", (byte) 0);
		long startId = intent.getLongExtra("start_id", 0);
		FriendSyncReqMsg msg = new FriendSyncReqMsg(type, startId, 36);
		int error = super.send(401, msg);
		LogUtil.v("401sendMsg:" + msg.toString());
		// A nonzero result from the inherited send is passed to ShareOperate.netError with empty
		// strings.
		if (error != 0) {
			ShareOperate.netError(mContext, error, "" ,"");
		}
	}
}
