/*
 * Records the server's delivery result for a sent message. The chat log row with that id gets the
 * returned status, then a CHAT_SEND_SUCCESS broadcast carries the same id and status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ChatSendSuccessRspMsg;
import com.cytelor.abm.util.Consts;

/** 消息发送成功回复 */
public class ChatSendSuccessReceive extends CmdServerHelper {

	public ChatSendSuccessReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() { 
		ChatSendSuccessRspMsg msg = (ChatSendSuccessRspMsg)message.getMessage();
		long id = msg.getChatlogId();
		byte status = msg.getStatus();
		
		ChatDataProvider chatDataProvider = new ChatDataProvider(mContext);
		chatDataProvider.updateStatus(id, status);
		Intent i = new Intent(Consts.Action.CHAT_SEND_SUCCESS);
		// Intent.putExtra returns the same Intent, which lets both extras be chained on one line.
		i.putExtra("id", id).putExtra("status", status);
		mContext.sendBroadcast(i);
	}
	
}
