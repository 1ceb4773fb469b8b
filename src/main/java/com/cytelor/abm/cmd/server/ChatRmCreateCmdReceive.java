/*
 * Relays the server's reply to a room-creation request as a CHATROOM_CREATE broadcast with its
 * status and room id. No local data is written here, and the broadcast is sent whatever the
 * status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmCreateRspMsg;
import com.cytelor.abm.util.Consts;

/** 创建群 */
public class ChatRmCreateCmdReceive extends CmdServerHelper {

	public ChatRmCreateCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmCreateRspMsg msg = (ChatRmCreateRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.CHATROOM_CREATE);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("id", msg.getRoomId());
		mContext.sendBroadcast(intent);
	}
}
