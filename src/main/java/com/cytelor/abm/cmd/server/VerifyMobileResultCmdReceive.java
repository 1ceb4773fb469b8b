/*
 * Handles the result of binding a mobile number. On status 1, the current user's stored mobile is
 * set to the reply's number with every MOBILE_SPLIT occurrence removed, and the verified column is
 * set to 1. A broadcast then carries the status and the number as received.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.MobileVerifyResultRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * <p/>
 * @desc 绑定结果收包 类
 */
public class VerifyMobileResultCmdReceive extends CmdServerHelper {

	public VerifyMobileResultCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		MobileVerifyResultRspMsg msg = (MobileVerifyResultRspMsg) message.getMessage();
		UserDataProvider userData = new UserDataProvider(mContext);
		if (msg.getStatus() == 1) {
			// 绑定成功后，更新系统数据库显示的绑定号码（去掉 MOBILE_SPLIT 前缀，与界面上的号码一致）
			userData.setColumnInfo(PacketDigest.instance().getUserId(), "mobile", msg.getMobile().replace(Consts.MOBILE_SPLIT, ""));
			// setColumnInfo takes its value as a string, so the flag is written as "1".
			userData.setColumnInfo(PacketDigest.instance().getUserId(), "mobile_verified", String.valueOf(1));
		}
		LogUtil.v("bind mobile " + msg.getStatus() + msg.getMobile());
		Intent intent = new Intent(Consts.Action.VERIFY_MOBILE_RESULT);
		intent.putExtra("status", msg.getStatus());
		// The broadcast keeps the number exactly as the server sent it, MOBILE_SPLIT included;
		// only the stored copy is stripped.
		intent.putExtra("mobile", msg.getMobile());
		mContext.sendBroadcast(intent);
	}

}
