/*
 * Broadcasts that the peer accepted the call, after checking that the reply belongs to the current
 * server call and that this call is not already in progress.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallAcceptRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * @Description:服务器接受者接受服务器返回的接听结果
 */
public class CallAcceptCmd extends CmdServerHelper {

	public CallAcceptCmd(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {

		CallAcceptRspMsg rsp = (CallAcceptRspMsg) message.getMessage();

		int userId = rsp.getSourceUserId();
		long callId = rsp.getCallId();

		// A reply for another call id is dropped here.
		if (CallManager.isNotCurrentServerCall(callId))
			return;
		// An accept for a call that is already marked as calling is also ignored, so it produces
		// no second broadcast.
		if (CallManager.isCurrentServerCall(callId) && CallManager.isCalling())
			return;

		Intent intent = new Intent(Consts.Action.CALL_ACCEPT);
		intent.putExtra("user_id", userId);
		intent.putExtra("call_id", callId);
		mContext.sendBroadcast(intent);
	}
}
