/*
 * Sends a chat-room logout request for the room named by the intent's "room_id" string extra under
 * code 1607, and logs the message after the inherited send returns.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmLogoutReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatRmLogoutCmdSend extends CmdClientHelper {

	public ChatRmLogoutCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String roomid = intent.getStringExtra("room_id");
		ChatRmLogoutReqMsg msg = new ChatRmLogoutReqMsg(roomid);
		super.send(1607, msg);
		LogUtil.v("1607 sendMsg: " + msg.toString());
	}

}
