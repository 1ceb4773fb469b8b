/*
 * Relays a server notice that the object of a request does not exist. The destination command,
 * account type, account and the reply's data are broadcast unchanged, and nothing is stored.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UserInexistenceRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 对象不存在的收包处理
 */
public class UserInexistenceCmdReceive extends CmdServerHelper {

	public UserInexistenceCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UserInexistenceRspMsg msg = (UserInexistenceRspMsg) message.getMessage();
		Intent intent = new Intent(Consts.Action.INEXISTENCE);
		// The "command" extra holds the reply's destination command as given, so receivers can
		// match the notice against the command they sent.
		intent.putExtra("command", msg.getDestCommand());
		intent.putExtra("account_type", msg.getAccountType());
		intent.putExtra("account", msg.getAccount());
		intent.putExtra("jdata", msg.getData());
		mContext.sendBroadcast(intent);
	}

}
