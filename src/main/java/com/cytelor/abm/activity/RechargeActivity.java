package com.cytelor.abm.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.util.ShareOperate;

/**
 * @category 充值
 */

@SuppressLint("SetJavaScriptEnabled")
public class RechargeActivity extends BaseActivity {
	/**
	 * Exactly one amount button is meant to be selected at a time; btnStatus keeps that rule and
	 * onEnsureBtnClick reads it.
	 */
	private Button btnTen, btnThirty, btnSixty, btnNinety, btnThreeHundred,
			btnNineHundred, btnThreeThousand, btnSixThousand, btnNineThousand,
			btnEnsure, imgbtnRecharge, imgbtnRecord;
	private WebView rechargeWebView, recordWebView;
	private LinearLayout layoutRecharge;
	private int myUserId;
	private String webToken;
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recharge_activity);
		findviews();
		initBtn();
		initCommon();
	}

	@Override
	public void onDestroy() {
		// createInstance has to run before getInstance. Session cookies are dropped when the
		// screen closes, so a later visit does not reuse this web session.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		super.onDestroy();
	}

	private void findviews() {
		imgbtnRecharge = (Button)findViewById(R.id.imgbtnRecharge);
		imgbtnRecord = (Button)findViewById(R.id.imgbtnRecord);

		btnTen = (Button) findViewById(R.id.btnTen);
		btnThirty = (Button) findViewById(R.id.btnThirty);
		btnSixty = (Button) findViewById(R.id.btnSixty);
		btnNinety = (Button) findViewById(R.id.btnNinety);

		btnThreeHundred = (Button) findViewById(R.id.btnThreeHundred);
		btnNineHundred = (Button) findViewById(R.id.btnNineHundred);

		btnThreeThousand = (Button) findViewById(R.id.btnThreeThousand);
		btnSixThousand = (Button) findViewById(R.id.btnSixThousand);
		btnNineThousand = (Button) findViewById(R.id.btnNineThousand);
		
		layoutRecharge = (LinearLayout) findViewById(R.id.layoutRecharge);

		recordWebView = (WebView) findViewById(R.id.recordWebView);
		rechargeWebView = (WebView) findViewById(R.id.rechargeWebView);

		btnEnsure = (Button) findViewById(R.id.btnEnsure);
	}

	private void initCommon() {
		myUserId = PacketDigest.instance().getUserId();
		webToken = PacketDigest.instance().getWebToken();
	}

	private void initBtn() {
		// The first amount starts selected, so Ensure has an amount even if the user never taps
		// one.
		btnStatus(true, false, false, false, false, false, false, false, false);
	}
	
	/**
	 * @category 充值
	 */
	public void onRechargeBtnClick(View v){
		changeBtnView(R.drawable.title_btn_is,R.drawable.title_btn_no);
		changeTxtColor(R.color.title_btn,R.color.login_txt);
		layoutRecharge.setVisibility(View.VISIBLE);
		rechargeWebView.setVisibility(View.GONE);
		recordWebView.setVisibility(View.GONE);
		btnEnsure.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @category 记录
	 */
	public void onRecordBtnClick(View v){
		changeBtnView(R.drawable.title_btn_no,R.drawable.title_btn_is);
		changeTxtColor(R.color.login_txt,R.color.title_btn);

		layoutRecharge.setVisibility(View.GONE);
		btnEnsure.setVisibility(View.GONE);
		rechargeWebView.setVisibility(View.GONE);

		recordWebView.setVisibility(View.VISIBLE);

		// Links are reloaded into this same view rather than handed to a browser. The client is
		// set after loadUrl, so it only covers navigations after the first page.
		recordWebView.getSettings().setJavaScriptEnabled(true);

		recordWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		recordWebView.loadUrl("http://wap.recharge.example/wap/cz.aspx?userId=" + myUserId + "&webToken="
				+ webToken);

		recordWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	private void changeBtnView(int btn_one,int btn_two){
		imgbtnRecharge.setBackgroundResource(btn_one);
		imgbtnRecord.setBackgroundResource(btn_two);
	}
	
	private void changeTxtColor(int color_one,int color_two){
		imgbtnRecharge.setTextColor(getResources().getColor(color_one));
		imgbtnRecord.setTextColor(getResources().getColor(color_two));
	}

	@SuppressWarnings("deprecation")
	public void onEnsureBtnClick(View v) {
		// proId is the 1-based position of the selected button, from btnTen (1) to btnNineThousand
		// (9). 0 means none is selected. The checks run in order, so the earliest selected button
		// wins.
		int proId = 0;
		if (btnTen.isSelected()) {
			proId = 1;
		}else if (btnThirty.isSelected()) {
			proId = 2;
		}else if (btnSixty.isSelected()) {
			proId = 3;
		}else if (btnNinety.isSelected()) {
			proId = 4;
		}else if (btnThreeHundred.isSelected()) {
			proId = 5;
		}else if (btnNineHundred.isSelected()) {
			proId = 6;
		}else if (btnThreeThousand.isSelected()) {
			proId = 7;
		}else if (btnSixThousand.isSelected()) {
			proId = 8;
		}else if (btnNineThousand.isSelected()) {
			proId = 9;
		}
		if (proId == 0) {
			Toast.makeText(this, R.string.recharge_number_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			rechargeUi();
			rechargeWebView.getSettings().setJavaScriptEnabled(true);
			rechargeWebView.requestFocus();
			// Pages reach this object as "recharge", e.g. recharge.callAndroid(). Every Ensure
			// click registers it again and installs a new client.
			rechargeWebView.addJavascriptInterface(new RechargeJavaScriptInterface(), "recharge");
			rechargeWebView.loadUrl("http://wap.recharge.example/wap/Trade.aspx?txtUserId=" + myUserId + "&txtProId="
					+ proId);

			rechargeWebView.setWebViewClient(new WebViewClient() {

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
				}
				// Only the recharge view overrides SSL handling. The record view keeps the
				// WebViewClient default.
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					handler.cancel();// 证书错误时不加载页面内容.
				}
			});
		}
	}

	private void rechargeUi() {
		layoutRecharge.setVisibility(View.GONE);
		btnEnsure.setVisibility(View.GONE);

		recordWebView.setVisibility(View.GONE);
		rechargeWebView.setVisibility(View.VISIBLE);
	}


	public void onReturnBtnClick(View v) {
		// RESULT_OK is set on both paths. If the recharge page is open, this only goes back to the
		// amount picker; otherwise it closes the screen.
		setResult(RESULT_OK);
		if (rechargeWebView.getVisibility() == View.VISIBLE) {
			rechargeWebView.setVisibility(View.GONE);
			recordWebView.setVisibility(View.GONE);
			layoutRecharge.setVisibility(View.VISIBLE);
			btnEnsure.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}
	
	public void onTenBtnClick(View v){
		if (!btnTen.isSelected()) {
			btnStatus(true, false, false, false, false, false, false, false,
					false);
		}
	}
	
	public void onThirtyBtnClick(View v){
		if (!btnThirty.isSelected()) {
			btnStatus(false, true, false, false, false, false, false, false,
					false);
		}
	}
	
	public void onSixtyBtnClick(View v){
		if (!btnSixty.isSelected()) {
			btnStatus(false, false, true, false, false, false, false, false,
					false);
		}
	}
	
	public void onNinetyBtnClick(View v){
		if (!btnNinety.isSelected()) {
			btnStatus(false, false, false, true, false, false, false, false,
					false);
		}
	}
	
	public void onThreeHundredBtnClick(View v){
		if (!btnThreeHundred.isSelected()) {
			btnStatus(false, false, false, false, true, false, false, false,
					false);
		}
	}
	
	public void onNineHundredBtnClick(View v){
		if (!btnNineHundred.isSelected()) {
			btnStatus(false, false, false, false, false, true, false, false,
					false);
		}
	}
	
	public void onThreeThousandBtnClick(View v){
		if (!btnThreeThousand.isSelected()) {
			btnStatus(false, false, false, false, false, false, true, false,
					false);
		}
	}
	
	public void onSixThousandBtnClick(View v){
		if (!btnSixThousand.isSelected()) {
			btnStatus(false, false, false, false, false, false, false, true,
					false);
		}
	}

	public void onNineThousandBtnClick(View v){
		if (!btnNineThousand.isSelected()) {
			btnStatus(false, false, false, false, false, false, false, false,
					true);
		}
	}
	/**
	 * Parameters follow the button order ten to nine thousand. Callers pass exactly one true.
	 */
	private void btnStatus(boolean ten, boolean thirty, boolean sixty,
			boolean ninety, boolean three_hundred, boolean nine_hundred,
			boolean three_thousand, boolean six_thousand, boolean nine_thousand) {

		btnTen.setSelected(ten);
		btnThirty.setSelected(thirty);
		btnSixty.setSelected(sixty);
		btnNinety.setSelected(ninety);

		btnThreeHundred.setSelected(three_hundred);
		btnNineHundred.setSelected(nine_hundred);

		btnThreeThousand.setSelected(three_thousand);
		btnSixThousand.setSelected(six_thousand);
		btnNineThousand.setSelected(nine_thousand);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event counts, so holding the key does not step back and then also
		// finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (rechargeWebView.getVisibility() == View.VISIBLE) {
				rechargeWebView.setVisibility(View.GONE);
				recordWebView.setVisibility(View.GONE);
				layoutRecharge.setVisibility(View.VISIBLE);
				btnEnsure.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}
		// Returns false without calling super, so this method never marks the key as handled.
		return false;
	}
	final class RechargeJavaScriptInterface {
		@JavascriptInterface
		public void callAndroid() {
			mHandler.post(new Runnable() {

				public void run() {
					ShareOperate.coinSync(RechargeActivity.this);
				}
			});
		}
	}
}
