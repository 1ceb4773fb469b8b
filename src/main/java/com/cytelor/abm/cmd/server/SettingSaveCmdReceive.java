/*
 * Handles the server's reply to a settings save. It takes the save response out of the wrapped
 * message and broadcasts the SETTING_MODIFY action, so listeners learn whether the save succeeded.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.SettingSaveRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 修改信息
 */
public class SettingSaveCmdReceive extends CmdServerHelper {

	public SettingSaveCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SettingSaveRspMsg msg = ((SettingSaveRspMsg) message.getMessage());

		// Status 1 maps to a true result; any other status byte gives false.
		Intent intent = new Intent(Consts.Action.SETTING_MODIFY).putExtra(
				"result", msg.getStatus() == 1);

		mContext.sendBroadcast(intent);
	}

}
