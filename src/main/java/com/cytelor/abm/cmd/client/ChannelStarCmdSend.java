/*
 * Requests star channels from start_id with command code 1007. A nonzero send result goes to
 * ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChannelStarReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class ChannelStarCmdSend extends CmdClientHelper {
	public ChannelStarCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		// The flag defaults to 1 and start_id to 0. The fixed 36 is passed as the message's last
		// argument.
		byte flag = intent.getByteExtra("flag", (byte) 1);
		long start_id = intent.getLongExtra("start_id", 0);
		ChannelStarReqMsg sendMsg = new ChannelStarReqMsg(flag, start_id,
				36);
		int request_status = super.send(1007, sendMsg);
		LogUtil.v("1007" + "sendMsg:" + sendMsg.toString());
		// netStatus
		if (request_status != 0) {
			ShareOperate.netError(mContext, request_status, "", "");
		}
	}
}
