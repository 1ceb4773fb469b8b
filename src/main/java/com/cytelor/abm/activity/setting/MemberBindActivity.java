/*
 * Collects a member account name and password, checks them locally and broadcasts a bind command
 * to the app's service action, limited to this package, then waits for a result broadcast. A
 * DataReceiver, registered in onStart and removed in onStop, handles the XX_BIND_ACCOUNT result.
 * On success it opens MemberBindDetailActivity with the returned id and the incoming entry value.
 * On failure, or if the account is already bound, it clears both fields and shows a toast through
 * MHandler. The progress dialog appears when the command is sent and is cancelled at the start of
 * every handled message and in onStop.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 绑定会员帐号
 * 
 */
public class MemberBindActivity extends Activity implements View.OnClickListener {
	/**
	 * A password shorter than this is rejected in bindAccount before anything is sent; for
	 * example, a five-character password only shows password_limit.
	 */
	private static final int PASSWD_MIN_LENGTH = 6; // 密码最短长度

	private final static int HANDLER_OK = 1;
	/**
	 * These are the what codes MHandler acts on: HANDLER_TIP shows a toast and HANDLER_PROGRESS
	 * shows the progress dialog again.
	 */
	private final static int HANDLER_TIP = 3;
	private final static int HANDLER_PROGRESS = 5;

	private EditText nameN;
	private EditText pwdN;

	/**
	 * Defaults to 0 when the launching intent has no "entry" extra, and is passed unchanged to
	 * MemberBindDetailActivity on success.
	 */
	private int entry;

	private DataReceiver dataReceiver;

	private Handler handler = new MHandler(this);

	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep it
	 * strongly reachable; if it has been collected, the message is dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<MemberBindActivity> bindClass;

		MHandler(MemberBindActivity bindActivity) {
			bindClass = new WeakReference<MemberBindActivity>(bindActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			MemberBindActivity act = bindClass.get();
			if (act != null) {
				// The dialog is cancelled before the switch, so a tip always replaces the spinner
				// and HANDLER_PROGRESS closes the dialog and shows it again.
				act.progressDialogCancel();
				switch (msg.what) {
				case HANDLER_TIP:
					// Text in obj takes priority; otherwise arg1 is used as a string resource id,
					// which is how bindResult sends bind_fail and bind_yet.
					if (msg.obj != null) {
						Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(act, msg.arg1, Toast.LENGTH_SHORT).show();
					}
					break;
				case HANDLER_PROGRESS:
					act.createProgressDialog();
					break;
				}
			}
		}
	}

	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_bind_account);

		getParams_2();
		findViews();
	}

	private void getParams_2() {
		entry = getIntent().getIntExtra("entry", 0);
	}

	protected void findViews() {

		findViewById(R.id.bind_ret).setOnClickListener(this);
		findViewById(R.id.bindBt).setOnClickListener(this);

		nameN = (EditText) findViewById(R.id.bind_name);
		pwdN = (EditText) findViewById(R.id.bind_pwd);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means results are received only while the
		// screen is started; each onStart creates a fresh receiver.
		registerDataReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
		progressDialogCancel();
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.XX_BIND_ACCOUNT);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		String bindID;

		private void bindResult(Intent intent) {
			// A missing status extra reads as 0, so it takes the failure branch.
			byte result = intent.getByteExtra("status", (byte) 0);
			String id = intent.getStringExtra("id");
			// 绑定的uuid
			if (id == null) {
				// A missing id becomes an empty string, so the detail screen always gets a
				// non-null "id" extra.
				id = "";
			}

			// 1为成功，0为失败，2为已绑定
			switch (result) {
			case 1:
				// This is posted through the handler rather than called directly, so the dialog is
				// shown after this receiver callback returns.
				handler.sendEmptyMessage(HANDLER_PROGRESS);
				Toast.makeText(MemberBindActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(MemberBindActivity.this, MemberBindDetailActivity.class).putExtra("id", id)
						.putExtra("entry", entry));
				// Finishing after starting the detail screen removes this form from the back
				// stack.
				finish();
				break;
			case 0:
				handler.obtainMessage(HANDLER_TIP, R.string.bind_fail, 0).sendToTarget();
				// Both fields are cleared after a failure, so the user has to enter the
				// credentials again.
				nameN.setText("");
				pwdN.setText("");
				break;
			case 2:
				handler.obtainMessage(HANDLER_TIP, R.string.bind_yet, 0).sendToTarget();
				nameN.setText("");
				pwdN.setText("");
				break;
			default:
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.XX_BIND_ACCOUNT)) {
				bindResult(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_ret:
			finish();
			break;
		case R.id.bindBt:
			bindAccount();
			break;
		}
	}

	private void bindAccount() {
		// Only the name is trimmed; spaces in the password count toward the six-character minimum.
		String name = nameN.getText().toString().trim();
		String password = pwdN.getText().toString();
		// The checks run in order (empty fields, password length, name format, network); the first
		// that fails shows its toast and returns without sending.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(password)) {
			Toast.makeText(MemberBindActivity.this, R.string.tip_bind_account, Toast.LENGTH_SHORT).show();
			return;
		}

		if (password.length() < PASSWD_MIN_LENGTH) {
			Toast.makeText(MemberBindActivity.this, R.string.password_limit, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!CommonUtil.isBindName(name)) {
			Toast.makeText(MemberBindActivity.this, R.string.name_error, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!AndroidUtil.isNetConnect(this)) {
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
			return;
		}

		// 没隐藏软件盘的则隐藏
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the password field's window token; both fields share one window, so the keyboard is
		// hidden whichever field has focus.
		imm.hideSoftInputFromWindow(pwdN.getWindowToken(), 0);

		createProgressDialog();
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_BIND_ACCOUNT_SEND);
		intent.putExtra("name", name);
		intent.putExtra("password", password);
		// setPackage limits delivery of this broadcast, which carries the name and password, to
		// receivers in this app's own package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

	}

	/**
	 * A single dialog is created lazily and reused; later calls only replace its message. It is
	 * built with 120000 and the login_timeout_error, progress_tip and progress_bind strings.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 120000, getString(R.string.login_timeout_error), getString(R.string.progress_tip), getString(R.string.progress_bind));
		} else {
			progressDialog.setMessage(getString(R.string.progress_bind));
		}
		progressDialog.show();
	}

	private void progressDialogCancel() {
		// The null check is needed because the dialog exists only after the first
		// createProgressDialog call, and onStop can run before that.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void sendBindListCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_BIND_LIST_SEND);
		sendBroadcast(intent);
	}

}
