/*
 * Sends a find-password request under code 6. It is built for the account last stored in
 * ShareData, the account type CommonUtil derives from that account, and the service's client id.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.packet.client.MobileFindPasswordReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

/**
 * 忘记密码请求
 * 
 */
public class MobileFindPasswordCmdSend extends CmdClientHelper {

	public MobileFindPasswordCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String account = ShareData.getLastestFindPasswordAccount();
		byte type = CommonUtil.judgeAccountType(account).getValue();
		// Both the account and the client id must be non-empty, or only an error is logged. The
		// send result is not checked, unlike in the login and logout commands.
		if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(clientId)) {
			MobileFindPasswordReqMsg mobileFindPasswordReqMsg = new MobileFindPasswordReqMsg(type, account, clientId);
			super.send(6, mobileFindPasswordReqMsg);
			LogUtil.v(6 + " sendMsg: " + mobileFindPasswordReqMsg.toString());
		} else {
			LogUtil.e("MobileFindPasswordCmdSend:param is null");
		}

	}
}
