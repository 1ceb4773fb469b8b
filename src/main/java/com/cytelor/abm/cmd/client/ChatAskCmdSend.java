/*
 * Sends a chat-ask request with command code 1631. The only field set here is the visitor cookie
 * id taken from the intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ChatAskReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ChatAskCmdSend extends CmdClientHelper {
	public ChatAskCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		ChatAskReqMsg sendMsg = new ChatAskReqMsg();
		// If the extra is absent, null is set on the message as is.
		String visitorCookieID = intent.getStringExtra("visitor_cookie_id");
		sendMsg.setVisitorCookieID(visitorCookieID);
		super.send(1631, sendMsg);
		LogUtil.v(1631 + " sendMsg: " + sendMsg.toString());
	}
}
