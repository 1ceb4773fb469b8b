/*
 * Ends the current call when the server reports a hang-up. After validating the ids and matching
 * the call, it stops the audio or video stream if one is running, stops the call through
 * CallManager, and broadcasts the call id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.CallAudioHandler;
import com.syrario.core.CallVideoHandler;
import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallHangupRspMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * @Description:服务器返回通话终端命令
 */
public class CallHangupCmdReceive extends CmdServerHelper {

	public CallHangupCmdReceive(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {

		CallHangupRspMsg rsp = (CallHangupRspMsg) message.getMessage();

		int userId = rsp.getSourceUserId();
		long callId = rsp.getCallId();
		if (CommonUtil.isNotUserId(userId))
			return;
		if (CommonUtil.isNotCallId(callId))
			return;
		if (CallManager.isNotCurrentServerCall(callId))
			return;
		// Audio and video are checked separately; if neither applies, only stopCall below runs.
		if(CallManager.isCalling() && CallManager.isAudio())
			CallAudioHandler.instance().stopAudioCall(mContext, 0, callId);
		if(CallManager.isCalling() && CallManager.isVideo())
			CallVideoHandler.instance().stopVideoCall(0, callId);
		// Runs whatever the media type, with the same 0 argument that is given to the media stop
		// calls.
		CallManager.stopCall(0, callId);

		Intent intent = new Intent();
		intent.setAction(Consts.Action.CALL_HANGUP);
		intent.putExtra("call_id", callId);
		mContext.sendBroadcast(intent);
	}

}
