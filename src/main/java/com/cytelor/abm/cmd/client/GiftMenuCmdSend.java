/*
 * Sends a parameterless gift-menu request under code 807, logs it, and passes any nonzero result
 * of the inherited send to ShareOperate.netError with empty strings.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.GiftsMenuReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class GiftMenuCmdSend extends CmdClientHelper {

	public GiftMenuCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		GiftsMenuReqMsg msg = new GiftsMenuReqMsg();
		int error = super.send(807, msg);
		LogUtil.v("807 sendMsg: " + msg.toString());
		if (error != 0) {
			ShareOperate.netError(mContext, error, "", "");
		}
	}
}
