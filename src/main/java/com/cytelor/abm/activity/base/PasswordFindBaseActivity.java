/*
 * Base screen for password recovery by email or mobile. A subclass calls sendEmailCommand or
 * sendMobileCommand. Each broadcasts a command to the SERVICE action and shows a shared progress
 * dialog. Replies arrive as PASSWORD_FIND_EMAIL or PASSWORD_FIND_PHONE broadcasts while the screen
 * is resumed. Each reply closes the dialog through the handler and maps the result byte to a
 * toast. On success, a subclass that implements PasswordFindRedirect has its redirect called.
 */
package com.cytelor.abm.activity.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.passwd.PasswordFindRedirect;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.MyProgressDialog;

public class PasswordFindBaseActivity extends BaseActivity {
	
	private MyProgressDialog progressDialog;
	
	private DataReceiver dataReceiver;
	
	private final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// The receiver exists only between onResume and onPause, so a reply that arrives while
		// paused is not received here.
		registerDataReceiver();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		unregisterDataReceiver();
		super.onPause();
	}

	private void createProgressDialog() {
		// One dialog is built and reused. Later calls only reset its message and show it again.
		if ( progressDialog == null ) {
			// 30 * 1000 = 30000 is passed along with the network-instability, tip and title
			// strings.
			progressDialog = new MyProgressDialog(PasswordFindBaseActivity.this,
					30 * 1000, getString(R.string.net_instability),
					getString(R.string.progress_tip), getString(R.string.passwd_find));
		} else {
			progressDialog.setMessage(getString(R.string.passwd_find));
		}
		progressDialog.show();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID ) {
				cancelProgressDialog();
			}
		}
	};
	
	private void cancelProgressDialog() {
		if ( progressDialog != null ) {
			progressDialog.cancel();
		}
	}

	protected void sendEmailCommand() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.PASSWORD_FIND_BY_EMAIL_SEND);
		// The command is sent before the dialog appears, and both send methods differ only in the
		// command constant.
		sendBroadcast(intent);
		createProgressDialog();
	}
	
	protected void sendMobileCommand() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.PASSWORD_FIND_BY_MOBILE_SEND);
		sendBroadcast(intent);
		createProgressDialog();
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.PASSWORD_FIND_EMAIL);
		filter.addAction(Consts.Action.PASSWORD_FIND_PHONE);
		registerReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	protected void tip(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	private void redirect() {
		// Without the PasswordFindRedirect interface, success just shows the toast and stays on
		// this screen.
		if ( this instanceof PasswordFindRedirect ) {
			((PasswordFindRedirect) this).redirect();
		}
	}
	
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog closes for every reply, including ones with unknown result codes.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			// A missing "result" extra becomes -1, which falls into the default branches and shows
			// no toast.
			byte result = intent.getByteExtra("result", (byte) -1);
			// The email action is matched ignoring case, while the phone action must match
			// exactly.
			if ( intent.getAction().equalsIgnoreCase(Consts.Action.PASSWORD_FIND_EMAIL)) {
				mailReceiver(result);
			} else if ( intent.getAction().equals(Consts.Action.PASSWORD_FIND_PHONE)) {
				mobileReceiver(result);
			}
		}
		
		private void mailReceiver(byte result) {
			// Result 0 shows system_busy, 1 shows password_find_email and redirects, 2 shows
			// email_not_find, 3 shows account_not_find. Any other value is ignored.
			switch (result) {
			case 0:
				tip(R.string.system_busy);
				break;
			case 1:
				tip(R.string.password_find_email);
				redirect();
				break;
			case 2:
				tip(R.string.email_not_find);
				break;
			case 3:
				tip(R.string.account_not_find);
				break;
			default:
				break;
			}
		}
		
		private void mobileReceiver(byte result) {
			// Same codes as the email branch, with mobile_not_find for 2, plus 4, which shows
			// find_password_more.
			switch (result) {
			case 0:
				tip(R.string.system_busy);
				break;
			case 1:
				tip(R.string.password_find_phone);
				redirect();
				break;
			case 2:
				tip(R.string.mobile_not_find);
				break;
			case 3:
				tip(R.string.account_not_find);
				break;
			case 4:
				tip(R.string.find_password_more);
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is cancelled before the window goes away, so it does not outlive the
		// activity.
		cancelProgressDialog();
		super.onDestroy();
	}

}
