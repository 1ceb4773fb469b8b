/*
 * Sends a password change request under code 507 with the old and new passwords taken from the
 * intent.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ModifyPasswordReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

/**
 * 发送修改密码消息
 */
public class ModifyPasswordCmdSend extends CmdClientHelper {

	public ModifyPasswordCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String newPassword = intent.getStringExtra("new_password");
		String oldPassword = intent.getStringExtra("old_password");
		// If either password is null or empty, the method returns without sending or logging
		// anything.
		if (!StringUtils.isEmpty(newPassword)
				&& !StringUtils.isEmpty(oldPassword)) {
			// The request takes the old password first, then the new one.
			ModifyPasswordReqMsg modifyPasswordMsg = new ModifyPasswordReqMsg(
					oldPassword, newPassword);
			super.send(507,
					modifyPasswordMsg);
			LogUtil.v(507
					+ " sendMsg: " + modifyPasswordMsg.toString());
		}
    }
}
