/*
 * Shows a splash while checking for an app update, then routes to the home screen when logged in,
 * or else to the recommendation screen. onStart registers a receiver and starts the version check.
 * The first version or network broadcast stores any update details, runs autoLogin and finishes
 * this screen. When the guide is due and the intent does not turn it off, onCreate hands off to
 * StartupLeadActivity, whose button comes back here with guide false.
 */
package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.enumeration.SyncTypes;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;

public class WelcomeActivity extends BaseActivity {

	private TextView loadText;
	private DataReceiver dataReceiver;

	private String installurl;
	private String description;
	private boolean mustUpdate;
	private String version;

	private boolean showGuide = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before setContentView so that it applies to the inflated layout.
		setTheme(R.style.theme_welcome);
		setContentView(R.layout.welcome);
		findViews();
		globalInit();
		super.onCreate(savedInstanceState);
		// A missing extra defaults to true, and StartupLeadActivity passes false so the guide is
		// not shown twice. Calling finish inside onCreate sends the activity straight to
		// onDestroy, so onStart and the version check do not run.
		showGuide = getIntent().getBooleanExtra("guide", true);
		// 每个版本第一次启动先看引导页，引导页的按钮再回到这里
		if (showGuide && Config.Global.isShowGuide(this)) {
			startActivity(new Intent(this, StartupLeadActivity.class));
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
		// The receiver is registered before the check starts, so the broadcast answering it is
		// caught.
		checkVersion();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	private void globalInit() {
		UploadProgress.clearProgress();
	}

	private void checkVersion() {
		loadText.setText(getString(R.string.update_check_wait));
		ShareOperate.checkVersion(this, (byte) 1);
	}

	private void findViews() {
		loadText = (TextView) findViewById(R.id.loadText);
	}

	private void isFirstStart()
	{
		autoLogin();
	}

	private void autoLogin() {
		// When logged in, this starts MessageCenter and an AutoLogin sync before opening
		// MyInfoXXActivity; otherwise it opens RecommendActivity.
		if (PacketDigest.instance().isLogined()) {
			loginSuccess();
		} else {
			notLoginedOrFailure();
		}
	}

	private void notLoginedOrFailure() {
		Intent intent =new Intent(WelcomeActivity.this, RecommendActivity.class);
		// Update details are forwarded only when a version string was stored, which happens only
		// for VERSION_UPDATE with act_status true.
		if (version!=null&&!version.isEmpty()) {
			intent.putExtra("must_update", mustUpdate);
			intent.putExtra("version", version);
			intent.putExtra("installurl", installurl);
			intent.putExtra("description", description);
		}
		startActivity(intent);
	}

	private void loginSuccess() {
		MessageCenter.instance().start();
		sync();
		Intent intent =new Intent(WelcomeActivity.this, MyInfoXXActivity.class);
		if (version!=null&&!version.isEmpty()) {
			intent.putExtra("must_update", mustUpdate);
			intent.putExtra("version", version);
			intent.putExtra("installurl", installurl);
			intent.putExtra("description", description);
		}
		startActivity(intent);
	}

	private void sync() {
		ShareOperate.sync(this, SyncTypes.AutoLogin);
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.VERSION_UPDATE);
		filter.addAction(Consts.Action.VERSION_NOT_UPDATE);
		filter.addAction(Consts.Action.TCP_NET_ERROR);
		filter.addAction(Consts.Action.TCP_SEND_FAIL);

		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the four registered actions ends in routing. No-update adds nothing, an
			// update with act_status true stores its details and network errors show a toast;
			// isFirstStart and finish then run.
			if (intent.getAction().equals(Consts.Action.VERSION_NOT_UPDATE)) {//不用更新
			} else if (intent.getAction().equals(Consts.Action.VERSION_UPDATE)) {//需要更新
				boolean status =intent.getBooleanExtra("act_status", false);
				if (status) {
					mustUpdate =intent.getBooleanExtra("must_update",false);
					version =intent.getStringExtra("version");
					installurl =intent.getStringExtra("installurl");
					description =intent.getStringExtra("description");
				}
			}else {
				Toast.makeText(WelcomeActivity.this,R.string.net_error, 0).show();
			}
			isFirstStart();
			finish();
		}
	}
}
