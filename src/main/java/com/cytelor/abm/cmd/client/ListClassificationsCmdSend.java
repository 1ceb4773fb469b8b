/*
 * Sends a ClassificationReqMsg built with no arguments under code 1627 and logs it; nothing is
 * read from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ClassificationReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ListClassificationsCmdSend extends CmdClientHelper {

	public ListClassificationsCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		ClassificationReqMsg classification = new ClassificationReqMsg();
		// The send result is not checked, so the log line runs whether or not the send succeeded.
		super.send(1627, classification);
		LogUtil.v(1627 + " sendMsg: " + classification.toString());
	}
}
