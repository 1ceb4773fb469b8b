/*
 * Reacts to a server force-exit. For types 1 and 2 it stops MessageCenter and clears auth and
 * upload progress; if a session was active, it also broadcasts FORCE_EXIT with the server's
 * description. Any other type is only logged.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ForceExitRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

public class ForceExitCmdReceive extends CmdServerHelper {

	private static final int OTHER_LOCIN = 1;
	private static final int CODEC_ERROR = 2;

	public ForceExitCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ForceExitRspMsg forceExit = (ForceExitRspMsg) message.getMessage();
		byte type = forceExit.getType();

		LogUtil.e("forceExit type = " + type);

		// This is read before clearAuth runs, so the check reflects the login state when the
		// message arrived, not after clearing.
		boolean isLogined = PacketDigest.instance().isLogined();

		if (type == OTHER_LOCIN || type == CODEC_ERROR) {
			MessageCenter.instance().stop();
			PacketDigest.instance().clearAuth();
			UploadProgress.clearProgress();

			if (isLogined) {
				mContext.sendBroadcast(new Intent(Consts.Action.FORCE_EXIT).putExtra("description", forceExit.getDescription()));
			}
		}
	}
}
