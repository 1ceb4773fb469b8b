/*
 * Uploads the file at FileManager.TEMPORARY_AVATAR through MessageCenter.sendFile as an
 * avatar-save request of type 1. Any nonzero result goes to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.packet.client.AvatarSetReqMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

public class AvatarSetCmdSend extends CmdClientHelper {

	public AvatarSetCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}
	@Override
	public void send() {
		final byte type = 1;
		// The path comes from a static field when send runs. If it is empty, the method returns
		// before any message is built.
		final String str_url = FileManager.TEMPORARY_AVATAR;
		if (StringUtils.isEmpty(str_url))
			return;
		AvatarSetReqMsg sendMsg = new AvatarSetReqMsg();
		sendMsg.setType(type);
		sendMsg.setCommand(Consts.CommandSend.AVATAR_SAVE_SEND);
		// This starts at -1, so a thrown sendFile still counts as a failure: -1 is nonzero and
		// reaches netError.
		int request_status = -1;
		try {
			request_status = MessageCenter.instance().sendFile(sendMsg, str_url, System.currentTimeMillis());
		} catch (Exception ex) {
			LogUtil.e("AvatarSetCmdSend:" + ex.getMessage());
		}
		LogUtil.v(501 + " avatar url : " + str_url);
		// netStatus
		if (request_status != 0) {
			ShareOperate.netError(mContext, request_status, "", "");
		}
	}
}
