/*
 * Asks for one gift by putting the intent's "gift_id" int, 0 when missing, into a request that is
 * sent under code 815 and then logged.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.GiftInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class GiftInfoCmdSend extends CmdClientHelper {

	public GiftInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int giftId = intent.getIntExtra("gift_id", 0);
		GiftInfoReqMsg msg = new GiftInfoReqMsg(giftId);
		super.send(815, msg);
		LogUtil.v("815sendMsg:" + msg.toString());
	}
}
