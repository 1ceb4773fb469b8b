/*
 * Sends a password-recovery request for the account last saved in ShareData rather than one taken
 * from the intent. The request carries the PtyService client id and is sent under code 8.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.packet.client.EmailFindPasswordReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

/**
 * 手机号/邮箱找回密码
 * @ClassName: EmailFindPasswordCmdSend
 */
public class EmailFindPasswordCmdSend extends CmdClientHelper {

	public EmailFindPasswordCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String account = ShareData.getLastestFindPasswordAccount();

        // The request's type byte is derived from the account string by
        // CommonUtil.judgeAccountType.
        byte type = CommonUtil.judgeAccountType(account).getValue();

		// An empty account or an empty client id ends the call with an error log, and nothing is
		// sent.
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(clientId)) {
			LogUtil.e("EmailFindPasswordCmdSend:param is null");
			return;
		}

		EmailFindPasswordReqMsg msg = new EmailFindPasswordReqMsg(type, account, clientId);
		super.send(8, msg);
		LogUtil.v("8 sendMsg: " + msg.toString());
	}
}
