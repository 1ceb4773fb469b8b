/*
 * Handles a mandatory-update notice. It saves the version, install URL and description in Config
 * and asks the service to log out if a session is active. It then opens CheckUpdateActivity with
 * must_update set and the same three values.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.activity.setting.CheckUpdateActivity;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ForceUpdateRspMsg;
import com.cytelor.abm.util.Consts;

public class ForceUpdateCmdReceive extends CmdServerHelper {

	public ForceUpdateCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ForceUpdateRspMsg forceUpdateMsg = (ForceUpdateRspMsg) message
				.getMessage();
		Config.Global.modifyForceUpadateVersion(mContext,
				forceUpdateMsg.getVersion());
		Config.Global.modifyForceUpadateUrl(mContext,
				forceUpdateMsg.getInstallUrl());
		Config.Global.modifyForceUpadateDescription(mContext, forceUpdateMsg.getDescription());

		// The logout is requested by broadcasting a SERVICE command rather than being done
		// directly here.
		if (PacketDigest.instance().isLogined()) {
			mContext.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.LOGOUT_SEND));
		}

		Intent intent = new Intent(mContext, CheckUpdateActivity.class);
		intent.putExtra("must_update", true);
		intent.putExtra("version", forceUpdateMsg.getVersion());
		intent.putExtra("installurl", forceUpdateMsg.getInstallUrl());
		intent.putExtra("description", forceUpdateMsg.getDescription());
		// This flag is needed because mContext need not be an Activity, and Android requires it to
		// start an activity from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
