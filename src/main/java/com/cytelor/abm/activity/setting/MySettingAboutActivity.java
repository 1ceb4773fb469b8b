/*
 * About screen that shows the app name with its version, opens the about-us web page and runs an
 * update check. checkUpdate shows a progress dialog and asks ShareOperate to check the version;
 * the answer arrives later as a broadcast to DataReceiver, which closes the dialog and shows a
 * toast when there is no new version. The receiver is registered in onStart and unregistered in
 * onStop, so replies are handled only while the screen is started.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.widget.MyProgressDialog;

public class MySettingAboutActivity extends Activity implements OnClickListener {
	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_about_cytelor);

		TextView version_text = (TextView) findViewById(R.id.xx_about_version_text);
		// Shown as the app name, a space, then the string from AndroidUtil.getVersion.
		version_text.setText(getString(R.string.app_name) + " " + AndroidUtil.getVersion(this));

		findViewById(R.id.rtset_xx).setOnClickListener(this);
		findViewById(R.id.xx_about_list_us).setOnClickListener(this);
		findViewById(R.id.xx_check_update).setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregisterDataReceiver in onStop; a reply that arrives while the screen is
		// stopped is not received here, and the dialog stays open until onDestroy cancels it.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelDialog();
	}

	/**
	 * 注册广播接收器<br>
	 */
	private void registerDataReceiver() {
		// A new receiver is built on each start, so the field always holds the instance most
		// recently registered, which is the one onStop unregisters.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();

		filter.addAction(Consts.Action.VERSION_UPDATE);
		filter.addAction(Consts.Action.VERSION_NOT_UPDATE);

		registerReceiver(dataReceiver, filter);
	}

	/**
	 * 解除注册广播接收器<br>
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rtset_xx:
			finish();
			break;
		case R.id.xx_about_list_us:
			Intent intent = new Intent(this, WebXxActivity.class);
			String url = "http://m." + Consts.site_Domain + "/app/about/aboutUs.html";
			intent.putExtra("url", url);
			intent.putExtra("ftitle", "关于我们");
			startActivity(intent);
			break;
		case R.id.xx_check_update:
			checkUpdate();
			break;
		}
	}

	/**
	 * 创建动画控件<br>
	 */
	private void createDialog(String message, int timeOutTip) {
		// The dialog is built once and reused, and later calls only change its message; the
		// constructor receives 60 * 1000 = 60000 together with the text of the timeout message
		// resource.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 60 * 1000, getString(timeOutTip), getString(R.string.progress_wait), message);
		} else {
			progressDialog.setMessage(message);
		}

		progressDialog.show();
	}

	/**
	 * 关闭动画控件<br>
	 */
	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public void checkUpdate() {
		createDialog(getString(R.string.get_new_version_info), R.string.net_instability);

		// Nothing is returned here; the result comes back asynchronously as one of the two actions
		// added to the filter in registerDataReceiver.
		ShareOperate.checkVersion(this, (byte) 2);
	}

	/**
	 * 广播接收器<br>
	 * 
	 */
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is closed for either action before the action is examined.
			cancelDialog();

			String action = intent.getAction();

			if (action.equals(Consts.Action.VERSION_UPDATE)) {

			} else if (action.equals(Consts.Action.VERSION_NOT_UPDATE)) {
				// A toast appears only when the check reports no newer version.
				Toast.makeText(MySettingAboutActivity.this, R.string.no_new_edition, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
