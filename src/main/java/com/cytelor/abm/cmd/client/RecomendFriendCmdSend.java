/*
 * Sends a friend recommendation request under code 1637 with the area, classification and start id
 * copied from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RecomendFreindReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RecomendFriendCmdSend extends CmdClientHelper{

	public RecomendFriendCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		RecomendFreindReqMsg recomendFreindReq=new RecomendFreindReqMsg();
		// All three are read as int extras, and each defaults to 0 when missing.
		recomendFreindReq.setArea(intent.getIntExtra("area", 0));
		recomendFreindReq.setClassify(intent.getIntExtra("classification", 0));
		recomendFreindReq.setStartId(intent.getIntExtra("start_id", 0));
		super.send(1637, recomendFreindReq);
		LogUtil.v("405 sendMsg: " + recomendFreindReq.toString());
	}
}
