/*
 * Turns the server's password-change reply into a broadcast: receive() casts the payload to
 * ModifyPasswordRspMsg and sends its status as the "result" extra on the MODIFY_PASSWORD action.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ModifyPasswordRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 修改密码回执
 */
public class ModifyPasswordCmdReceive extends CmdServerHelper {

	public ModifyPasswordCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ModifyPasswordRspMsg msg = (ModifyPasswordRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.MODIFY_PASSWORD);
		intent.putExtra("result", msg.getStatus());
		mContext.sendBroadcast(intent);
	}
}
