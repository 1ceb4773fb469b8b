package com.cytelor.abm.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.util.Consts;

/**
 * 网页：按 flag 打开固定的页面。
 * 4 声明，5 官网，6 官网下载新版本，7 注册条款。
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar probarStart;
	private TextView loadText;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		TextView title = (TextView) findViewById(R.id.nav_title);
		webView = (WebView) findViewById(R.id.webView);
		probarStart = (ProgressBar) findViewById(R.id.probarStart);
		loadText = (TextView) findViewById(R.id.loadText);

		String url;
		switch (getIntent().getIntExtra("flag", 0)) {
		case 4:
			title.setText(R.string.statement);
			url = Consts.ARGUMENT_URL;
			break;
		case 7:
			title.setText(R.string.agreement1);
			url = Consts.REGISTER_ARGUMENT_URL;
			break;
		default: // 5 官网，6 到官网下载新版本
			title.setText(R.string.website);
			url = Consts.DONGUA_URL;
			break;
		}

		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					probarStart.setVisibility(View.GONE);
					loadText.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}
}
