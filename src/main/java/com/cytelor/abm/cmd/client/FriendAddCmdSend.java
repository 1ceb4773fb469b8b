/*
 * Sends a friend-add request for the intent's "account" string under code 405. The request's type
 * byte is derived from that account by CommonUtil.judgeAccountType.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.FriendAddReqMsg;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

public class FriendAddCmdSend extends CmdClientHelper {

	public FriendAddCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
        String account = intent.getStringExtra("account");
        byte type = CommonUtil.judgeAccountType(account).getValue();
		String version = AndroidUtil.getAndroidVerSion(mContext);
		// An empty version from AndroidUtil ends the call silently, with no log and no send.
		if (StringUtils.isEmpty(version)) {
			return;
		}
		FriendAddReqMsg msg = new FriendAddReqMsg(type, account);
		super.send(405, msg);
		LogUtil.v("405 sendMsg: " + msg.toString());
	}
}
