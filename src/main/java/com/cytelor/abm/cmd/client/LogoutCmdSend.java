/*
 * Sends a logout request under code 10. It carries the user id held by PacketDigest and the
 * service's client id. When the client id is empty, it logs an error and sends nothing.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.LogoutReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/**
 * 退出登录
 * 
 */
public class LogoutCmdSend extends CmdClientHelper {

	public LogoutCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int uId = PacketDigest.instance().getUserId();
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("LogoutCmdSend:param is null");
		} else {
			LogoutReqMsg logoutMsg = new LogoutReqMsg(uId, clientId);
			int sendFlag = super.send(10,
					logoutMsg);
			LogUtil.v(10 + " sendMsg: "
					+ logoutMsg.toString());
			// Any nonzero result from send is treated as a failure and routed to
			// ShareOperate.netError with empty extra strings.
			if (sendFlag != 0) {
				ShareOperate.netError(mContext, sendFlag, "", "");
			}

		}
	}
}
