/*
 * Broadcasts the server's bump reply to the UI, copying status, days, coin and event into extras
 * with no local processing.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BumpRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:闪存
 */
public class BumpCmdReceive extends CmdServerHelper {

	public BumpCmdReceive(Context context ,Message message){
		super(context, message);
	}

	@Override
	public void receive() {

		BumpRspMsg rsp = (BumpRspMsg) message.getMessage();
		
		// The extra keys match those of the bump status broadcast, so a receiver can read both
		// actions the same way.
		Intent intent = new Intent(Consts.Action.BUMP);
		intent.putExtra("status", rsp.getStatus());
		intent.putExtra("days", rsp.getDays());
		intent.putExtra("coin", rsp.getCoin());
		intent.putExtra("event", rsp.getEvent());
		mContext.sendBroadcast(intent);

	}

}
