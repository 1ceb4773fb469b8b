/*
 * Relays the server's notice that the other side is offline: receive() copies the target command,
 * target user id and raw data into the command, user_id and jdata extras of an OFFLINE broadcast,
 * the same layout as the not-supported receipt.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.OppositeSideOfflineRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 对方离线的回执
 * 
 */
public class OppositeSideOfflineCmdReceive extends CmdServerHelper {

	public OppositeSideOfflineCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		OppositeSideOfflineRspMsg msg = (OppositeSideOfflineRspMsg) message
				.getMessage();
		Intent intent = new Intent(Consts.Action.OFFLINE);
		intent.putExtra("command", msg.getDestCommand());
		intent.putExtra("user_id", msg.getDestUserId());
		intent.putExtra("jdata", msg.getData());
		mContext.sendBroadcast(intent);
	}

}
