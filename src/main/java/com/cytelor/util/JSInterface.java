/*
 * Bridges page script in a WebView to the hosting screen. Each annotated method can be called from
 * JavaScript and forwards to the photo picker, the login and bind prompts, or a method on the
 * activity. Many calls cast the stored context to WebXxActivity or RecommendActivity, so each of
 * those works only inside that activity.
 */
package com.cytelor.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.activity.setting.WebXxActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.StringUtils;

public class JSInterface {

	private Context mContxt;

	public JSInterface(Context context) {

		this.mContxt = context;
	}

	/**
	 * This method and ptAlertUrl both open the photo-source picker, which calls back into
	 * WebXxActivity.
	 */
	@JavascriptInterface
	public void acceptUrl(String imgUrl) {
		GetAlertDialog.GetPhotoAlertDialog(mContxt);
	}

	@JavascriptInterface
	public void ptAlertUrl(String imgUrl) {
		GetAlertDialog.GetPhotoAlertDialog(mContxt);
	}

	@JavascriptInterface
	public void fnUrl(String url) {

	}

	@JavascriptInterface
	public void lastUrl() {
		((WebXxActivity) mContxt).finish();
	}

	@JavascriptInterface
	public void loadWebShareHelp(String title, String imageUrl, String content) {
		((WebXxActivity) mContxt).setShareInfo(title, imageUrl, content);
	}

	@JavascriptInterface
	public void touchArea(boolean isTouch) {
		((RecommendActivity) mContxt).setTouchArea(isTouch);
	}

	@JavascriptInterface
	public void getAppId() {
		((WebXxActivity) mContxt).getAppId();
	}

	@JavascriptInterface
	public void returnAppId() {
		((RecommendActivity) mContxt).getAppId();
	}

	/**
	 * If not logged in, this shows the login prompt. If logged in with action true and an empty
	 * bind id, it shows the bind prompt. If logged in with action false, it does nothing.
	 */
	@JavascriptInterface
	public void checkLoginBind(boolean action) {
		if (PacketDigest.instance().isLogined()) {
			if (action) {
				String uid = Config.BindId.getBindId(mContxt);
				if (StringUtils.isEmpty(uid)) {
					GetAlertDialog.GetBindAlertDialog(mContxt);
				}
			}
		}
		else {
			GetAlertDialog.GetLoginAlertDialog(mContxt);
		}
	}

	/**
	 * Prompts only when no login exists; a logged-in user sees nothing.
	 */
	@JavascriptInterface
	public void checkLogin() {
		if (!PacketDigest.instance().isLogined()) {
			GetAlertDialog.GetLoginAlertDialog(mContxt);
		}
	}

	@JavascriptInterface
	public void productInfo(int id, int cid, String webUrl, int oCid, String cName, int IsKf, int proId, String proName, String proType, String proImgUrl) {
		((WebXxActivity) mContxt).sendProductInfo(id, cid, webUrl, oCid, cName, IsKf, proId, proName, proType, proImgUrl);
	}
}
