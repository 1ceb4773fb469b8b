/*
 * Handles the server's answer to an outgoing dial. After validating the user id and both call ids,
 * it ignores the reply if no call is active, if the reply is for another local call, or if a
 * dial-up success is already recorded. Otherwise it records the success, stores the callee with
 * lowercase spellings of the name, and broadcasts the local call id and timeout.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CallDialupResultRspMsg;
import com.cytelor.abm.spell.Spell;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * @Description:拨打结果给的回应
 */
public class CallDialupResultCmdReceive extends CmdServerHelper {

	public CallDialupResultCmdReceive(Context context, Message msg) {
		super(context, msg);
	}

	@Override
	public void receive() {

		CallDialupResultRspMsg rsp = (CallDialupResultRspMsg) message.getMessage();

		int userId = rsp.getDestUserId();
		long callId = rsp.getCallId();
		long localCallId = rsp.getLocalCallId();
		String name = rsp.getDestName();

		if (CommonUtil.isNotUserId(userId)) {
			return;
		}

		if (CommonUtil.isNotCallId(callId)) {
			return;
		}

		if (CommonUtil.isNotCallId(localCallId)) {
			return;
		}

		if (CallManager.isIdle()) {
			return;
		}
		
		if(CallManager.isNotCurrentLocalCall(localCallId)){
			return;
		}
		
		// Returning here means a repeated reply neither rewrites the user nor sends a second
		// broadcast.
		if (CallManager.isDailupSuccess(localCallId, userId)) {
			return;
		}

		CallManager.setDailupSuccess(callId, userId);
		addUserIfNot(userId, name);

		// 想UI发送拨打结果
		Intent intent = new Intent(Consts.Action.CALL_DIALUP_RESULT);
		// Receivers get the client-side localCallId under "call_id", not the server's callId.
		intent.putExtra("call_id", localCallId);
		intent.putExtra("time", rsp.getTimeout());
		mContext.sendBroadcast(intent);

	}

	/**
	 * Passes the name along with its full spelling and its first-letter spelling from Spell, both
	 * lowercased, to addStranger.
	 */
	private void addUserIfNot(int userId, String name) {

		new UserDataProvider(mContext).addStranger(userId, name,
				Spell.getFullSpell(name).toLowerCase(),
				Spell.getFullFirstSpell(name).toLowerCase());
	}

}
