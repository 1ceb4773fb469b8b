/*
 * Handles a server reply to a bind-login request: a status of 1 stores the reply's id through
 * Config.BindId, and every reply is then broadcast with its status and id under the XX_BIND_LOGIN
 * action.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.XXBindLoginRspMsg;
import com.cytelor.abm.util.Consts;

public class XXBindLoginCmdReceive extends CmdServerHelper {

	private Context context;

	public XXBindLoginCmdReceive(Context mContext, Message message) {
		super(mContext, message);
		this.context=mContext;
	}

	@Override
	public void receive() {
		// The cast throws ClassCastException if the wrapped message is not an XXBindLoginRspMsg.
		XXBindLoginRspMsg msg = (XXBindLoginRspMsg) message.getMessage();
		if (msg.getStatus() == 1) {
			Config.BindId.saveBindId(context, msg.getId());
		}
		// The broadcast also goes out when the status is not 1, so receivers must check "status"
		// before using "id".
		Intent intent = new Intent(Consts.Action.XX_BIND_LOGIN);
		intent.putExtra("status",msg.getStatus());
		intent.putExtra("id",msg.getId());
		mContext.sendBroadcast(intent);
	}
	
}
