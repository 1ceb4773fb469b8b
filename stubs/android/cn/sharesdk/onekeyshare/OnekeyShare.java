// Stands in for ShareSDK's OnekeyShare: records the share content; show() shares to the set platform, which completes at once.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * 分享到设定的平台，在主线程回调 onComplete(ACTION_SHARE)。没有设定平台时真 SDK 让用户在
	 * 平台列表里选，这里没有列表，什么也不分享。
	 */
	public void show(Context context) {
		String name = (String) params.get("platform");
		final PlatformActionListener l = callback;
		if (name == null || l == null) {
			return;
		}
		final Platform platform = ShareSDK.getPlatform(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
