/*
 * Forwards the server's bind reply to the UI as a broadcast, copying its status, type and id into
 * extras without touching local storage.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BindRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:绑定功能
 */
public class BindCmdReceive extends CmdServerHelper {

	public BindCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	@Override
	public void receive() {

		// The cast assumes the payload is a BindRspMsg; any other type throws ClassCastException.
		BindRspMsg rsp = (BindRspMsg) message.getMessage();

		Intent intent = new Intent(Consts.Action.BIND);

		intent.putExtra("status", rsp.getStatus());
		intent.putExtra("type", rsp.getType());
		intent.putExtra("id", rsp.getId());
		mContext.sendBroadcast(intent);
	}
}
