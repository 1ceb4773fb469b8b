/*
 * Builds a chat-room create request from the intent's "user_id" string extra, hands it to the
 * inherited send under code 1609, then logs the message text.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatRmCreateReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatRmCreateCmdSend extends CmdClientHelper {

	public ChatRmCreateCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	
	@Override
	public void send() {
		String userids = intent.getStringExtra("user_id");
		ChatRmCreateReqMsg msg = new ChatRmCreateReqMsg(userids);
		super.send(1609, msg);
		LogUtil.v("1609 sendMsg: " + msg.toString());
	}

}
