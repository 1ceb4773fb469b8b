/*
 * Requests offline messages under code 105, starting from the start id in the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.OfflineReqMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * 离线消息请求
 */
public class OfflineMessageCmdSend extends CmdClientHelper {

	public OfflineMessageCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// A missing start_id becomes 0 and is passed on unvalidated; the send result is not
		// checked.
		long startId = intent.getLongExtra("start_id", 0);
		OfflineReqMsg offlineReqMsg = new OfflineReqMsg(startId);
		super.send(105, offlineReqMsg);
		LogUtil.v(105 + " sendMsg: "
				+ offlineReqMsg.toString());

	}
}
