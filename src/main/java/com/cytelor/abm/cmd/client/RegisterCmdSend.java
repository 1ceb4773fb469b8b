/*
 * Sends a registration request under code 4 with the client id, the Android version string and the
 * account, nickname, gender, birthday and password from the intent. Only the device string and
 * client id are checked for emptiness; the form fields go out as read. A nonzero send result goes
 * to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.RegisterReqMsg;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

public class RegisterCmdSend extends CmdClientHelper {

	public RegisterCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String device = AndroidUtil.getAndroidVerSion(mContext);
		String account = intent.getStringExtra("email");
		String nickname = intent.getStringExtra("name");
		// Gender defaults to 1 when the sex extra is missing.
		byte gender = intent.getByteExtra("sex", (byte) 1);
		String birth = intent.getStringExtra("birthday");
		String password = intent.getStringExtra("password");
		if (!StringUtils.isEmpty(device) && !StringUtils.isEmpty(clientId)) {
			RegisterReqMsg registerMsg = new RegisterReqMsg(clientId, device,
					account, nickname, gender, birth, password);
			int sendFlag = super.send(4,
					registerMsg);
			LogUtil.v(4 + " sendMsg: "
					+ registerMsg.toString());
			if (sendFlag != 0) {
				ShareOperate.netError(mContext, sendFlag, "", "");
			}
		} else {
			LogUtil.e("RegisterCmdSend:param is null");
		}

	}
}
