/*
 * Sends a notice sync request under code 1629 with the user id, the last sync time and the most
 * recent announcement id, each copied from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.NoticeSYNReqMsg;
import com.cytelor.abm.util.LogUtil;

public class NoticeSYNCmdSend extends CmdClientHelper {

	public NoticeSYNCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		NoticeSYNReqMsg requestMsg=new NoticeSYNReqMsg();
		// Any missing extra defaults to 0 and is sent as is; none of the three fields is
		// validated.
		requestMsg.setUid(intent.getIntExtra("user_id", 0));
		requestMsg.setLastsynTime(intent.getLongExtra("time", 0));
		requestMsg.setRecentId(intent.getIntExtra("announce_id", 0));
		super.send(1629, requestMsg);
		LogUtil.v(1629 + " sendMsg: "
				+ requestMsg.toString());
	}

}
