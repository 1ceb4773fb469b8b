/*
 * Relays the server's reply to leaving a group chat as a CHATROOM_LOGOUT broadcast with status and
 * room id. It writes no local data and sends the broadcast whatever the status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatRmLogoutRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 退出群聊
 */
public class ChatRmLogoutCmdReceive extends CmdServerHelper {
	public ChatRmLogoutCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ChatRmLogoutRspMsg msg = (ChatRmLogoutRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.CHATROOM_LOGOUT);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("id", msg.getRoomId());
		mContext.sendBroadcast(intent);
	}

}
