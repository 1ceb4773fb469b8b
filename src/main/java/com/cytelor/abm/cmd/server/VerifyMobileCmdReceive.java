/*
 * Handles the server's reply to a mobile verification request, and broadcasts its status only when
 * that status is not 1.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.MobileVerifyRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 请求验证回执的收包处理类
 */
public class VerifyMobileCmdReceive extends CmdServerHelper {

	public VerifyMobileCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		MobileVerifyRspMsg msg = (MobileVerifyRspMsg) message.getMessage();
		// 只广播失败的情况
		if (msg.getStatus() != 1) {
			Intent intent = new Intent(Consts.Action.VERIFY_MOBILE);
			intent.putExtra("status", msg.getStatus());
			mContext.sendBroadcast(intent);
		}
	}

}
