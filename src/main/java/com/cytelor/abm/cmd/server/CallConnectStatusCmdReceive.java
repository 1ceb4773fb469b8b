/*
 * Turns the server's call connection status into a success flag and broadcasts it with the call
 * id. Replies are dropped when CommonUtil rejects the user id or call id, when they belong to a
 * different call, or when that call is already in progress.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.enumeration.CallConnectStatuses;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallConnectStatusRspMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * @Description:接收通话状态
 */
public class CallConnectStatusCmdReceive extends CmdServerHelper {

	public CallConnectStatusCmdReceive(Context context, Message msg) {

		super(context, msg);

	}

	@Override
	public void receive() {

		CallConnectStatusRspMsg rsp = (CallConnectStatusRspMsg) message.getMessage();

		int friendId = rsp.getSourceUserId();
		long callId = rsp.getCallId();
		byte status = rsp.getStatus();
		// The id checks come first, so CallManager is consulted only for ids that pass them.
		if (CommonUtil.isNotUserId(friendId)) {
			return;
		}

		if (CommonUtil.isNotCallId(callId)) {
			return;
		}

		if (CallManager.isNotCurrentServerCall(callId)) {
			return;
		}

		if (CallManager.isCurrentServerCall(callId) && CallManager.isCalling()) {
			return;
		}

		// Only the value of CallConnectStatuses.Success counts as success; every other status byte
		// is reported as false, and the raw byte is not passed on.
		boolean result = status == CallConnectStatuses.Success.getValue();
		sendConnectBroadcast(mContext, callId, result);

	}

	/**
	 * Receivers get a boolean under "result" rather than the server's status byte.
	 */
	private void sendConnectBroadcast(Context m, long callId, boolean result) {

		// 向UI发送通话状态改变的广播
		Intent iStatus = new Intent(Consts.Action.CALL_CONNECT_STATUS);
		iStatus.putExtra("result", result);
		iStatus.putExtra("call_id", callId);
		m.sendBroadcast(iStatus);
	}

}
