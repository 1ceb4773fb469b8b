/*
 * Sends a ReceiveGiftReqMsg under code 817 for the gift id taken from the intent's id extra.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ReceiveGiftReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ReceiveGiftCmdSend extends CmdClientHelper {

	public ReceiveGiftCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// The id is read as a long; a missing extra yields 0, which is sent unchecked.
		long giftId = intent.getLongExtra("id", 0);
		ReceiveGiftReqMsg receiveGiftMsg = new ReceiveGiftReqMsg(giftId);
		super.send(817, receiveGiftMsg);
		LogUtil.v(817 + " sendMsg: " + receiveGiftMsg.toString());
	}
}
