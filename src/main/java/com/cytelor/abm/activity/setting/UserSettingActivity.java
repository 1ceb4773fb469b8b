package com.cytelor.abm.activity.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.syrario.core.CloseHandler;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.BlackListActivity;
import com.cytelor.abm.activity.LoginActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;
import java.util.Calendar;

/**
 * 用户设置
 */
public class UserSettingActivity extends SettingBaseActivity {

	private TextView txtYear;
	private TextView txtVersion;

	private DataReceiver dataReceiver;
	private MyProgressDialog progressDialog;

	private ImageView imgNewVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userinfo_setting_activity);

		findviews();
	}

	@Override
	protected void onStart() {
		// super.onStart then registers the base receiver as well; onStop removes both.
		registerDataReceiver();

		super.onStart();
	}

	@Override
	protected void onResume() {
		// Done in onResume, so the badge follows the stored flag each time the screen comes back
		// to the front.
		showInfo();
		showYear();
		showVersion();

		super.onResume();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// This dialog is closed here, in the receiver and after cleanup; the base class cancels
		// its own dialog in onPause.
		cancelDialog();

		super.onDestroy();
	}

	private void findviews() {
		imgNewVersion = (ImageView) findViewById(R.id.imgNewVersion);
		txtYear = (TextView) findViewById(R.id.txtYear);
		txtVersion = (TextView) findViewById(R.id.version);
	}

	private void showInfo() {
		if (Config.Global.getNewVersion(this)) {
			imgNewVersion.setVisibility(View.VISIBLE);
		} else {
			imgNewVersion.setVisibility(View.GONE);
		}

	}

	private void showYear() {
		Calendar cal = Calendar.getInstance();
		txtYear.setText("Copyright©" + " 2012" + "~" + cal.get(Calendar.YEAR));
	}

	private void showVersion() {
		txtVersion.setText("版本：" + AndroidUtil.getVersion(this));
	}

	private void createDialog(String msg, int timeoutHint) {
		// Created once with 60 * 1000 and the first timeoutHint; later calls change only the
		// message and keep the first call's timeout text.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 60 * 1000,
					getString(timeoutHint), getString(R.string.progress_wait),
					msg);
		} else {
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public void onReturnBtnClick(View v) {
		finish();
	}

	public void onModifyPasswordClick(View v) {
		startActivity(new Intent(this, ModifyPasswdActivity.class));
	}

	public void onCheckUpdateClick(View v) {
		createDialog(getString(R.string.get_new_version_info),
				R.string.net_instability);

		// The receiver closes this dialog on a VERSION_UPDATE or VERSION_NOT_UPDATE broadcast.
		ShareOperate.checkVersion(this, (byte) 2);
	}

	public void onLogoutClick(View v) {
		int user_id = PacketDigest.instance().getUserId();
		SpannableStringBuilder style = new SpannableStringBuilder(getText(
				R.string.ensure_logout_1).toString()
				+ user_id
				+ getText(R.string.ensure_logout_2).toString()
				+ getText(R.string.login_again).toString());
		// The span starts at offset 6 and spans as many characters as the id has digits, so id
		// 12345 gives 6 to 11. It lands on the id only when ensure_logout_1 is six characters
		// long.
		style.setSpan(new ForegroundColorSpan(0xfffff100), 6,
				String.valueOf(user_id).length() + 6,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		showLogoutDialog(style);
	}

	public void onURLClick(View v) {
		Intent i = new Intent(this, WebViewActivity.class);
		i.putExtra("flag", 5);
		startActivity(i);
	}

	public void onDeclarationClick(View v) {
		Intent i = new Intent(this, WebViewActivity.class);
		i.putExtra("flag", 4);
		startActivity(i);

	}

	public void onBlackManagerClick(View v) {
		Intent intent = new Intent(this, BlackListActivity.class);
		startActivity(intent);
	}

	public void onCacheCleanClick(View v) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.progress_tip)
				.setMessage(R.string.cleaning_cache_msg)
				.setPositiveButton(R.string.ensure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								cleanCache();
							}
						}).setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.VERSION_UPDATE);
		filter.addAction(Consts.Action.VERSION_NOT_UPDATE);
		filter.addAction(Consts.Action.LOGOUT);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void showLogoutDialog(SpannableStringBuilder msg) {
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip)
				.setMessage(msg)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logout is requested from the service; the dialog then waits for the
						// LOGOUT broadcast in DataReceiver.
						Intent intent = new Intent(Consts.Action.SERVICE);
						intent.putExtra("command", Consts.CommandSend.LOGOUT_SEND);
						sendBroadcast(intent);
						createDialog(getString(R.string.logout_tip),
								R.string.net_instability);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	private void cleanCache() {
		new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPreExecute() {
				createDialog(getString(R.string.cleaning_cache),
						R.string.clean_timeout);
			}

			@Override
			protected String doInBackground(String... params) {
				// Each root is cleared in its own try, so a failure on the SD-card tree still lets
				// the app tree and the Volley cache be cleared. Passing false keeps each root
				// directory and removes only its contents.
				try {
					deleteFile(new File(FileManager2.ROOT_PATH_SDCARD), false);
				} catch (Exception e) {
					LogUtil.e("clear sdcard file:" + e.getMessage());
				}

				try {
					deleteFile(new File(FileManager2.ROOT_PATH_APP), false);
				} catch (Exception e) {
					LogUtil.e("clear app file:" + e.getMessage());
				}

				clearVolleyCache();

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after both deletions, so it can show the toast and close
				// the dialog opened in onPreExecute.
				Toast.makeText(UserSettingActivity.this, "清理完成",
						Toast.LENGTH_SHORT).show();

				cancelDialog();
			}

		}.execute("");
	}

	/**
	 * Depth-first: children are always removed with del true, and a directory goes only after its
	 * contents. For root/a/b.txt this removes b.txt, then a, and keeps root when called with
	 * false.
	 */
	private void deleteFile(File file, boolean del) {

		if (file.exists()) {

			if (file.isDirectory()) {

				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i], true);
				}
			}

			if (del) {
				file.delete();
			}
		}
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the dialog for all three actions, including VERSION_UPDATE, whose branch does
			// nothing else.
			cancelDialog();

			String action = intent.getAction();

			if (action.equals(Consts.Action.VERSION_UPDATE)) {
			} else if (action.equals(Consts.Action.VERSION_NOT_UPDATE)) {
				Toast.makeText(UserSettingActivity.this,
						R.string.no_new_edition, Toast.LENGTH_SHORT).show();
			} else if (action.equals(Consts.Action.LOGOUT)) {
				boolean result = intent.getBooleanExtra("result", false);
				if (result) {
					// On success, SDK setup and session cleanup come before LoginActivity starts;
					// EXIT_TO_DESKTOP is broadcast after this screen finishes.
					ShareSDK.initSDK(UserSettingActivity.this);
					CloseHandler.logoutClear();

					Intent i = new Intent(UserSettingActivity.this,
							LoginActivity.class);
					startActivity(i);
					finish();
					sendBroadcast(new Intent(Consts.Action.EXIT_TO_DESKTOP));
				} else {
					// A false or missing result only shows a toast.
					Toast.makeText(UserSettingActivity.this,
							R.string.logout_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
