/*
 * Requests chat-room contacts of a given type from start_id with command code 1623. A nonzero send
 * result goes to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmContactSyncReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class ChatRmContactSyncCmdSend extends CmdClientHelper {

	public ChatRmContactSyncCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// The type and start_id default to 0. The fixed 36 is passed as the message's last
		// argument.
		byte type = intent.getByteExtra("type", (byte) 0);
		long start_id = intent.getLongExtra("start_id", 0);
		ChatRmContactSyncReqMsg sendMsg = new ChatRmContactSyncReqMsg(type,
				start_id, 36);
		int request_status = super.send(1623, sendMsg);
		LogUtil.v("1623" + "sendMsg:" + sendMsg.toString());
		// netStatus
		if (request_status != 0) {
			ShareOperate.netError(mContext, request_status, "", "");
		}
	}
}
