/*
 * Requests channel rooms for a category, starting at start_id, with command code 1005. A nonzero
 * send result goes to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChannelRoomReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class ChannelRoomCmdSend extends CmdClientHelper {

	public ChannelRoomCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// Defaults are flag 1, category 0 and start_id 0. The fixed 6 is passed as the message's
		// last argument.
		byte flag = intent.getByteExtra("flag", (byte) 1);
		int category_id = intent.getIntExtra("category_id", 0);
		long start_id = intent.getLongExtra("start_id", 0);
		ChannelRoomReqMsg sendMsg = new ChannelRoomReqMsg(flag, category_id,
				start_id, 6);
		int request_status = super.send(1005, sendMsg);
		LogUtil.v("1005"+"sendMsg:" + sendMsg.toString());
		// netStatus
		if (request_status != 0) {
			ShareOperate.netError(mContext, request_status, "", "");
		}
	}
}
