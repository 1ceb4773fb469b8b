/*
 * Sends a room exit request under code 703 for the room id in the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RoomExitReqMsg;
import com.cytelor.abm.util.LogUtil;

public class RoomExitCmdSend extends CmdClientHelper {

	public RoomExitCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// A missing room_id yields 0, which is sent without any room id check.
		int roomId = intent.getIntExtra("room_id", 0);
		RoomExitReqMsg roomExitMsg = new RoomExitReqMsg(roomId);
		super.send(703, roomExitMsg);
		LogUtil.v(703 + " sendMsg:"
				+ roomExitMsg.toString());
	}
}
