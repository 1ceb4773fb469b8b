/*
 * Decides whether an update is due. AndroidUtil turns both the installed version and the given
 * version string into integers, and an update is due only when the local one is strictly smaller.
 */
package com.cytelor.abm.util;

import android.content.Context;

public class CompareUtil {

	/**
	 * 版本比较
	 * 
	 * @return true 有新的版本需要升级 false 已是最新版本
	 */
	public static boolean compareVersion(Context mContext, String newVersion) {
		if (StringUtils.isEmpty(newVersion)) {
			return false;
		}

		int localVersion = AndroidUtil.getIntVersion(mContext);
		int netVersion = AndroidUtil.getIntVersionFormAndroidVersion(newVersion);

		return (localVersion < netVersion);
	}

}
