// Stands in for ShareSDK's Platform: a sign-in/share platform with one local account; showing the user authorises it and completes at once.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isValid();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 这里没有客户端可做 SSO，也没有网页授权：两种方式都直接授权本地账号 */
	public void SSOSetting(boolean disable) {
	}

	/** 授权本地账号并取其用户信息，结果在主线程回调 onComplete(ACTION_USER_INFOR) */
	public void showUser(String account) {
		db.authorize();
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("icon", db.getUserIcon());
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			});
		}
	}

	public void removeAccount(boolean removeCookie) {
		db.removeAccount();
	}
}
