/*
 * Opens the ShareSDK one-key share screen with the app name as title and site name, fixed share
 * links, the given text and at most one image. A local image path takes precedence over an image
 * URL. It runs in silent mode, and the target platform and result callback are set only when they
 * are non-null.
 */
package com.cytelor.abm.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cytelor.abm.R;

public class ShareUtil {


    public static void showOnekeyshare(Context context, String platform, PlatformActionListener callBack, String text, String imagePath, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(context.getString(R.string.app_name));
        oks.setTitleUrl("http://www.sharesite.example");
        // 分享文本
        oks.setText(text);
        if (imagePath != null) {
            oks.setImagePath(imagePath);
        }
        // 本地图片优先于网络图片
        if (imageUrl != null && imagePath == null) {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl("http://m.sharesite.example");
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl("http://www.sharesite.example");

        oks.setSilent(true);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        if (callBack != null) {
            oks.setCallback(callBack);
        }

        // 启动分享GUI
        oks.show(context);
    }
}
