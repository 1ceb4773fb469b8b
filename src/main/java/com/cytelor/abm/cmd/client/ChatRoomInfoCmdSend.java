/*
 * Builds a room-info request from three intent extras, sends it under code 1601 and logs it
 * afterwards.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRoomInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatRoomInfoCmdSend extends CmdClientHelper {

	public ChatRoomInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String roomId = intent.getStringExtra("room_id");
		// A missing "version" or "response" extra falls back to zero, so the request then carries
		// 0 for that field.
		short version = intent.getShortExtra("version", (short) 0);
		byte response = intent.getByteExtra("response", (byte) 0);

		ChatRoomInfoReqMsg msg = new ChatRoomInfoReqMsg(roomId, version, response);
		super.send(1601, msg);

		LogUtil.v("1601 sendMsg:" + msg.toString());
	}

}
