/*
 * Sends a gift request built from five intent extras under code 801, and reports a nonzero send
 * result through ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.GiftReqMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class GiftCmdSend extends CmdClientHelper {

	public GiftCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long id = intent.getLongExtra("id", 0);
		int userId = intent.getIntExtra("user_id", 0);
		int giftId = intent.getIntExtra("gift_id", 0);
		int num = intent.getIntExtra("num", 0);
		byte giftSrc = intent.getByteExtra("type", (byte) 0);
		// Nothing is sent when CommonUtil.isNotUserId rejects the user id, or when the gift id or
		// num is 0, which is also what a missing extra yields.
		if (CommonUtil.isNotUserId(userId) || giftId == 0 || num == 0) {
			return;
		}
		
		GiftReqMsg msg = new GiftReqMsg(id, userId, giftId, num, giftSrc);
		int error = super.send(801, msg);
		LogUtil.v("801 sendMsg:" + msg.toString());
		if (error != 0) {
			ShareOperate.netError(mContext, error, "" ,"");
		}
	}
}
