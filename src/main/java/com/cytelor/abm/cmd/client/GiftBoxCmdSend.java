/*
 * Sends a parameterless gift-box request under code 813.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.packet.client.GiftBoxReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class GiftBoxCmdSend extends CmdClientHelper {

	public GiftBoxCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {

		GiftBoxReqMsg msg = new GiftBoxReqMsg();
		int error = super.send(813, msg);
		LogUtil.v("813 sendMsg: " + msg.toString());
		// On a nonzero send result, the ShareData gift-box syncing flag is cleared before netError
		// runs, so the flag is not left set after a failed send.
		if (error != 0) {
			ShareData.setGiftBoxSyncing(false);
			ShareOperate.netError(mContext, error, "", "");
		}
	}
}
