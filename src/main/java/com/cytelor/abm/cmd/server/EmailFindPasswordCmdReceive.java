/*
 * Forwards the status of an email password-recovery response to the UI as a PASSWORD_FIND_EMAIL
 * broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.EmailFindPasswordRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 结果通知
 * 
 *
 */
public class EmailFindPasswordCmdReceive extends CmdServerHelper {

	public EmailFindPasswordCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		Intent intent = new Intent(Consts.Action.PASSWORD_FIND_EMAIL);
		EmailFindPasswordRspMsg pwdFindEmailMsg = (EmailFindPasswordRspMsg) message
				.getMessage();
		// The status goes out unchanged under "result", and receivers interpret its value.
		intent.putExtra("result", pwdFindEmailMsg.getStatus());
		mContext.sendBroadcast(intent);
	}

}
