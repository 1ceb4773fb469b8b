package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.setting.CheckUpdateActivity;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.enumeration.VersionStatuses;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.CheckUpdateRspMsg;
import com.cytelor.abm.util.Consts;

// 检测新版本
public class CheckUpdateCmdReceive extends CmdServerHelper{

	public CheckUpdateCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CheckUpdateRspMsg msg = (CheckUpdateRspMsg)message.getMessage();

		// 是否升级
		boolean checkReuslt = false;
		if (msg.getStatus() == VersionStatuses.NeedUpadate.getValue()) {
			checkReuslt = true;
		} else {
			checkReuslt = false;
		}
		// 升级类型
		byte type = msg.getType();
		// 新版本
		boolean saveVersionIsLatest = false;
		// A version differing from the saved one counts as new; the saved version is then
		// overwritten, so a suggested update prompts only once per version.
		if (!msg.getVersion().equals(Config.Global.getNewUpdateVersion(mContext))) {
			saveVersionIsLatest = true;
		} else {
			saveVersionIsLatest = false;
		}
		Config.Global.modifyNewUpadateVersion(mContext, msg.getVersion());
		
		// 无需升级
		if (!checkReuslt) {
			mContext.sendBroadcast(new Intent(Consts.Action.VERSION_NOT_UPDATE));
		} else {
			// Type 2 forces the update screen; type 1 prompts only for a new version; anything
			// else broadcasts without a prompt. Both prompts hand their details on the broadcast,
			// so the screen that follows Welcome opens the update screen on top.
			if (type == 2 || type == 1 && saveVersionIsLatest) { // 强制升级；建议升级，服务器版本 是否 是最新的
				Intent intent = new Intent(Consts.Action.VERSION_UPDATE);
				intent.putExtra("act_status", true);  // 需要弹框
				intent.putExtra("must_update", type == 2);
				intent.putExtra("version", msg.getVersion());
				intent.putExtra("installurl", msg.getInstallUrl());
				intent.putExtra("description", msg.getDescription());
				mContext.sendBroadcast(intent);
				if (type == 2) {
					startUpdateActivity(msg);
				}
			} else {
				Intent intent = new Intent(Consts.Action.VERSION_UPDATE);
				intent.putExtra("act_status", false);  // 不需要弹框
				mContext.sendBroadcast(intent);
			}
		}
	}
	private void startUpdateActivity(CheckUpdateRspMsg msg) {
		Intent intent = new Intent(mContext, CheckUpdateActivity.class);
		intent.putExtra("must_update", true);
		intent.putExtra("version", msg.getVersion());
		intent.putExtra("installurl", msg.getInstallUrl());
		intent.putExtra("description", msg.getDescription());
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
