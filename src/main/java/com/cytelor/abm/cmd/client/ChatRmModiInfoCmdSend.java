/*
 * Sends a chat-room modify request carrying the room id and the "name" extra, both read as strings
 * from the intent, under code 1603, then logs the message.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmModiInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatRmModiInfoCmdSend extends CmdClientHelper {


	public ChatRmModiInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String roomid = intent.getStringExtra("room_id");
		String userName = intent.getStringExtra("name");
		ChatRmModiInfoReqMsg msg = new ChatRmModiInfoReqMsg(roomid, userName);
		super.send(1603, msg);
		LogUtil.v("1603 sendMsg: " + msg.toString());
	}
}
