package com.syrario.core;

import android.content.Context;

import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.sync.LoadSearchData;
import com.cytelor.abm.sync.RecomendFriendData;
import com.cytelor.abm.util.ShareOperate;

/**
 * 注销或程序退出时清理
 */
public final class CloseHandler {

	/**
	 * 注销后清掉本账号的东西：native 与 Config 中的认证、保存的密码和第三方登录信息（账号保留，
	 * 供登录页回填）、上传进度、离线消息时间、本账号的数据库连接及内存缓存
	 */
	public static void logoutClear() {
		PacketDigest.instance().clearAuth();
		Context context = PtyService.getContext();
		if (context != null) {
			Config.Auth.save(context, 0, (short) 0, new byte[0], "");
			Config.Login.save(context, Config.Login.getAccount(context), "");
			Config.ThirdLogin.save(context, (byte) 0, "", "", "", "", "");
		}
		UploadProgress.clearProgress();
		ShareOperate.offlineMessageTime = 0L;
		// 数据库名带用户ID，关掉后下一个用户打开自己的库
		DatabaseHelper.clear();
		SettingDataProvider.clear();
		LoadSearchData.clear();
		RecomendFriendData.clear();
	}

	/**
	 * 程序退出（服务销毁）：断开连接、释放锁屏锁、关闭数据库；登录状态保留，下次启动自动登录
	 */
	public static void programExitClear() {
		MessageCenter.instance().stop();
		ShareData.releaseLockKeyguardLock();
		DatabaseHelper.clear();
	}
}
