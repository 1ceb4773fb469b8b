/*
 * Relays an incoming XXBindUnBindRspMsg to the rest of the app as a broadcast on the
 * XX_BIND_UNBIND action, carrying its status and id as extras.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindUnBindRspMsg;
import com.cytelor.abm.util.Consts;

public class XXBindUnBindCmdReceive extends CmdServerHelper {

	public XXBindUnBindCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		// The cast fails with ClassCastException if the message holds any other payload type.
		XXBindUnBindRspMsg msg = (XXBindUnBindRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.XX_BIND_UNBIND);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("id", msg.getId());
		mContext.sendBroadcast(intent);
	}
}
