/*
 * Reads the room id, user ids and invite type as string extras from the intent and packs them, in
 * that order, into an invite request. The request is sent under code 1611 and then logged.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmInviteReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatRmInviteCmdSend extends CmdClientHelper {

	public ChatRmInviteCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String roomId = intent.getStringExtra("room_id");
		String userids = intent.getStringExtra("user_id");
		String inviteType = intent.getStringExtra("invitetype");
		ChatRmInviteReqMsg msg = new ChatRmInviteReqMsg(roomId, userids, inviteType);
		super.send(1611, msg);
		LogUtil.v("1611 sendMsg: " + msg.toString());
	}

}
