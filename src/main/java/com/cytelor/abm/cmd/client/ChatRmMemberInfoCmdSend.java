/*
 * Requests chat-room member information by wrapping the intent's "room_id" string extra in a
 * member-info request, passing it to the inherited send with code 1613, and logging it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmMemberInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatRmMemberInfoCmdSend extends CmdClientHelper {

	public ChatRmMemberInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	
	@Override
	public void send() {
		String roomid = intent.getStringExtra("room_id");
		ChatRmMemberInfoReqMsg msg = new ChatRmMemberInfoReqMsg(roomid);
		super.send(1613, msg);
		LogUtil.v("1613 sendMsg: " + msg.toString());
	}
}
