/*
 * Sends a recommendation request for the intent's category_id with command code 1003. The send
 * result is not checked.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChannelSingleRecommendReqMsg;

public class ChannelSingleRecommendCmdSend extends CmdClientHelper {
	public ChannelSingleRecommendCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		// A missing category_id is sent as 0 without any check.
		int category_id = intent.getIntExtra("category_id", 0);
		ChannelSingleRecommendReqMsg sendMsg = new ChannelSingleRecommendReqMsg(category_id);
		super.send(1003, sendMsg);
	}
}
