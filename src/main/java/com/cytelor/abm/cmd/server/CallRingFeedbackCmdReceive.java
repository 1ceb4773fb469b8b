/*
 * Handles the server's ring-feedback packet for a call. Unless CallManager reports the call id as
 * not the current server call, it rebroadcasts the call id, the sender, and both stream URLs under
 * the RING_FEEDBACK action. Otherwise the packet is dropped without any effect.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallRingFeedbackRspMsg;
import com.cytelor.abm.util.Consts;

// 接收回拨成功
public class CallRingFeedbackCmdReceive extends
		CmdServerHelper {

	public CallRingFeedbackCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallRingFeedbackRspMsg msg = (CallRingFeedbackRspMsg)message.getMessage();
		// Feedback for other calls ends here, with no broadcast.
		if (! CallManager.isNotCurrentServerCall(msg.getCallId())) {
			Intent intent = new Intent(Consts.Action.RING_FEEDBACK);
			intent.putExtra("call_id", msg.getCallId());
			intent.putExtra("user_id", msg.getSourceUserId());
			intent.putExtra("stream_url_live", msg.getLiveStreamUrl());      //观看直播拉流地址
			intent.putExtra("stream_url_push", msg.getPushStreamUrl());
			mContext.sendBroadcast(intent); 
		}
	}
	
}
