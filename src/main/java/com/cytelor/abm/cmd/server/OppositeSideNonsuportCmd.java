/*
 * Relays the server's notice that the other side does not support a command: receive() copies the
 * target command, target user id and raw data into the command, user_id and jdata extras of a
 * NOT_SUPPORT broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.OppositeSideNonsuportRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 对方不支持该命令的回执
 * 
 */
public class OppositeSideNonsuportCmd extends CmdServerHelper {

	public OppositeSideNonsuportCmd(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		OppositeSideNonsuportRspMsg msg = (OppositeSideNonsuportRspMsg) message
				.getMessage();
		Intent intent = new Intent(Consts.Action.NOT_SUPPORT);
		intent.putExtra("command", msg.getDestCommand());
		intent.putExtra("user_id", msg.getDestUserId());
		intent.putExtra("jdata", msg.getData());
		mContext.sendBroadcast(intent);
	}

}
