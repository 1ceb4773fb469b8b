/*
 * Builds a login request and sends it under code 2. The request carries the intent's email and
 * password, the account type CommonUtil infers from that email, the service's client id and the
 * Android version string. A nonzero send result is passed to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.enumeration.AccountTypes;
import com.cytelor.abm.packet.client.LoginReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/**
 * 登录请求
 * 
 */
public class LoginCmdSend extends CmdClientHelper {

	public LoginCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();

		String account = intent.getStringExtra("email");
		String password = intent.getStringExtra("password");
		AccountTypes accType = CommonUtil.judgeAccountType(account);
		String device = AndroidUtil.getAndroidVerSion(mContext);
		// Only the device string and client id are checked; account and password go out as read,
		// even if null or empty, and a failed check just logs an error.
		if (!StringUtils.isEmpty(device) && !StringUtils.isEmpty(clientId)) {
			LoginReqMsg loginReqMsg = new LoginReqMsg(accType.getValue(),
					account, clientId, password, device);
			int sendFlag = super.send(2,
					loginReqMsg);
			LogUtil.v(2 + " sendMsg: "
					+ loginReqMsg.toString());
			// A result of 0 counts as success; any other value is reported with empty extra
			// strings.
			if (sendFlag != 0) {
				ShareOperate.netError(mContext, sendFlag, "", "");
			}

		} else {
			LogUtil.e("LoginCmdSend:param is null");
		}

	}
}
