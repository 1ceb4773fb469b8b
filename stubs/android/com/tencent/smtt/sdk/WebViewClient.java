// Stands in for Tencent X5's WebViewClient: the calls the X5 WebView hands on from android.webkit's client, with its defaults.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	/** null：照常加载 */
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return null;
	}

	public void onPageFinished(WebView view, String url) {
	}
}
