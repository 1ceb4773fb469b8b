/*
 * Decides on each sync() call whether to force an app upgrade or only stamp the version-check
 * time, using values kept in Config.Global. When the stored must-update flag is set, it opens
 * CheckUpdateActivity with the stored forced version, install URL and description. Otherwise it
 * writes the current time as the last check once the stored time is at least twelve hours old.
 */
package com.cytelor.abm.sync;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.activity.setting.CheckUpdateActivity;
import com.cytelor.abm.data.Config;

public final class CheckVersion {

	/**
	 * 自动刷新
	 */
	public static final byte TYPE_AUTO = 1;

	/**
	 * 手动刷新
	 */
	public static final byte TYPE_MANUAL = 2;
	private Context mContext;

	public CheckVersion(Context context) {
		mContext = context;
	}

	/** 是否需要更新版本 */
	private boolean needSync() {
		long time = Config.Global.getLastestCheckVersionTime(mContext);
		// 12个小时：43200000
		if (System.currentTimeMillis() - time >= 43200000) {
			return true;
		} else {
			return false;
		}
	}

	/** 完成版本更新 */
	private void syncOver() {
		Config.Global.modifyLastestCheckVersionTime(mContext,
				System.currentTimeMillis());
	}

	public void sync() {
		// The forced path takes precedence and leaves the stored check time unchanged.
		if (Config.Global.getMustUpadate(mContext)) {
			forceUpdate();
		} else {
			if (needSync()) {
				syncOver();
			}
		}
	}

	/**
	 * 强制升级
	 */
	private void forceUpdate() {
		Intent intent = new Intent(mContext, CheckUpdateActivity.class);
		intent.putExtra("must_update", true);
		intent.putExtra("version",
				Config.Global.getForceUpadateVersion(mContext));
		intent.putExtra("installurl",
				Config.Global.getForceUpadateUrl(mContext));
		intent.putExtra("description",
				Config.Global.getForceUpadateDescription(mContext));
		// Needed because mContext may be a non-Activity context, and Android will not start an
		// activity from such a context without a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
