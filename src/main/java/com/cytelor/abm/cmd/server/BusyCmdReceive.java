/*
 * Tells the UI that the called user is busy, but only when the reply belongs to the call that
 * CallManager currently tracks as the server call.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BusyRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:服务器返回用户忙
 */
public class BusyCmdReceive extends CmdServerHelper {

	public BusyCmdReceive(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {

		BusyRspMsg rsp = (BusyRspMsg) message.getMessage();
		// A busy reply carrying any other call id returns here and is dropped without a broadcast,
		// so it cannot disturb the call in progress.
		if (CallManager.isNotCurrentServerCall(rsp.getCallId()))
			return;

		Intent intent = new Intent(Consts.Action.BUSY);
		intent.putExtra("call_id", rsp.getCallId());
		intent.putExtra("user_id", rsp.getSourceUserId());
		mContext.sendBroadcast(intent);

	}
}
