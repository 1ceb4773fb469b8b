// Stands in for Tencent X5's WebView: like X5 on a phone without its kernel, a FrameLayout around an android.webkit.WebView that each call is handed on to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebView extends FrameLayout {
	private final android.webkit.WebView webView;

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new android.webkit.WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		return new WebSettings(webView.getSettings());
	}

	public void setWebViewClient(final WebViewClient client) {
		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
				return client.shouldInterceptRequest(WebView.this, url);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}
		});
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public String getUrl() {
		return webView.getUrl();
	}

	public String getTitle() {
		return webView.getTitle();
	}

	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	public void destroy() {
		webView.destroy();
	}

	/** 触摸与长按落在里面的 WebView 上，监听也交给它 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		webView.setOnTouchListener(l);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		webView.setOnLongClickListener(l);
	}
}
