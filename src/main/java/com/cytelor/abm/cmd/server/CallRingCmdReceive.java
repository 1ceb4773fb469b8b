package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.call.CallActivity;
import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallRingRspMsg;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.natification.MyNotificationManager;

/**
 * @Description:来电振铃：记下来电，回振铃反馈，打开通话界面；正在通话时回忙
 */
public class CallRingCmdReceive extends CmdServerHelper {

	public CallRingCmdReceive(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {

		CallRingRspMsg rsp = (CallRingRspMsg) message.getMessage();

		int userId = rsp.getSourceUserId();
		long callId = rsp.getCallId();
		if (CommonUtil.isNotUserId(userId))
			return;
		if (CommonUtil.isNotCallId(callId))
			return;

		// 已有通话：告诉对方忙
		if (CallManager.isBusying()) {
			mContext.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.BUSY_SEND)
					.putExtra("user_id", userId).putExtra("call_id", callId));
			return;
		}
		CallManager.startRing(userId, callId, rsp.getCallType());

		// 振铃反馈
		mContext.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.CALL_RING_FEEDBACK_SEND)
				.putExtra("user_id", userId).putExtra("call_id", callId));

		Intent intent = new Intent(mContext, CallActivity.class);
		intent.setAction(Consts.Action.VIDEO_RING);
		intent.putExtra("user_id", userId);
		intent.putExtra("call_id", callId);
		intent.putExtra("type", rsp.getCallType());
		intent.putExtra("name", rsp.getSourceName());
		intent.putExtra("stream_url_push", rsp.getPushStreamUrl());
		intent.putExtra("stream_url_live", rsp.getLiveStreamUrl());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String tip = mContext.getString(rsp.getCallType() == CallTypes.VIDEO_CALL.getValue()
				? R.string.call_video_ring_tip : R.string.call_ring_tip);
		MyNotificationManager.callNotification(mContext, rsp.getSourceName() + tip, rsp.getSourceName(), tip, intent);
		mContext.startActivity(intent);
	}
}
