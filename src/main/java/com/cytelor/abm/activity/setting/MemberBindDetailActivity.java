/*
 * Shows one stored binding, looked up by the "id" extra, and lets the user log in with it or
 * unbind it. Both actions show a progress dialog and broadcast a command with the binding's uid to
 * the service action. A DataReceiver, registered in onStart and removed in onStop, takes the
 * XX_BIND_LOGIN or XX_BIND_UNBIND result, cancels the dialog and clears sendCmd. A successful
 * login stores status 2 and hides the login button. A successful unbind deletes the record and
 * closes the screen. While sendCmd is true, both buttons ignore taps.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.share.VideoShareActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.MyProgressDialog;

public class MemberBindDetailActivity extends Activity implements View.OnClickListener {

	private DataReceiver dataReceiver;

	private BindInfo binfo;
	private BindInfoDataProvider bindProvider;
	private MyProgressDialog progressDialog;

	private TextView uName;
	private TextView uCom;
	private Button loginBt;
	private int entry;

	/**
	 * Set true when a command is sent and cleared by any result broadcast and by onStop, so a
	 * result missed while the screen was stopped does not leave the buttons locked.
	 */
	private Boolean sendCmd = false;
	
	/**
	 * Passed as operate to createProgressDialog, where only 0 versus any other value matters; 1
	 * selects progress_login.
	 */
	private static final int UPDATE_HANDLER_LOGIN = 1;
	private static final int UPDATE_HANDLER_UNBIND = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_bindaccout_detail);
		// init must run before bindData because it loads binfo, and findViews must run before
		// bindData because it sets the views bindData fills.
		init();
		findViews();
		getParams_2();
		bindData();
	}

	private void getParams_2() {
		entry = getIntent().getIntExtra("entry", 0);
	}

	private void findViews() {
		findViewById(R.id.rtset_detail).setOnClickListener(this);
		findViewById(R.id.unBind).setOnClickListener(this);
		loginBt = (Button) findViewById(R.id.loginBind);
		loginBt.setOnClickListener(this);
		uName = (TextView) findViewById(R.id.bind_name);
		uCom = (TextView) findViewById(R.id.bind_company);
	}

	private void init() {
		String uid = getIntent().getStringExtra("id");
		bindProvider = new BindInfoDataProvider(this);
		// binfo is null when no record matches the uid; bindData then leaves the views as the
		// layout defines them.
		binfo = bindProvider.findBindInfo(uid);
	}

	private void bindData() {
		if (binfo != null) {
			uName.setText(binfo.getUserName());
			uCom.setText(binfo.getCompany());

			// 2为已登录
			if (binfo.getStatus() == 2) {
				// The login button stays hidden for a binding that is already logged in.
				loginBt.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
		progressDialogCancel();
		sendCmd = false;
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.XX_BIND_LOGIN);
		filter.addAction(Consts.Action.XX_BIND_UNBIND);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	private void createProgressDialog(int operate) {
		int resId;
		// 0为解除绑定，1为登录
		if (operate == 0) {
			resId = R.string.progress_unbind;
		} else {
			resId = R.string.progress_login;
		}

		if (progressDialog == null) {
			// The 60000 value and unbind_timeout_error are fixed when the dialog is first created,
			// whichever operation comes first; later calls only swap the message.
			progressDialog = new MyProgressDialog(this, 60000, getString(R.string.unbind_timeout_error), getString(R.string.progress_tip), getString(resId));
		} else {
			progressDialog.setMessage(getString(resId));
		}
		progressDialog.show();
	}

	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Cleared before the action is checked, so any received result unlocks the buttons,
			// whether it reports success or failure.
			sendCmd = false;
			progressDialogCancel();
			if (intent.getAction().equals(Consts.Action.XX_BIND_LOGIN)) {
				byte result = intent.getByteExtra("status", (byte) 0);
				if (result == 1) {
					// The status is both persisted and mirrored in binfo, so a later unbind on
					// this screen sees status 2 and also clears the saved bind id.
					bindProvider.updateStatus(binfo.getUid(), 2);
					binfo.setStatus(2);
					loginBt.setVisibility(View.GONE);
					sendCmd = false;
					
					// When opened with entry 17, a successful login starts VideoShareActivity with
					// flag 25; FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and
					// clears the activities above it.
					if(entry == 17){
						Intent intent1 = new Intent(MemberBindDetailActivity.this,VideoShareActivity.class);
						intent1.putExtra("flag", 25);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
					}
				} else {
					Toast.makeText(MemberBindDetailActivity.this, R.string.xx_bind_login_error, Toast.LENGTH_SHORT).show();
				}
			} else if (intent.getAction().equals(Consts.Action.XX_BIND_UNBIND)) {
				byte result = intent.getByteExtra("status", (byte) 0);
				if (result == 1) {
					// 选中用户，则解除选中
					if (binfo.getStatus() == 2) {
						Config.BindId.saveBindId(context, "");
					}

					// MemberBindListActivity reloads from the provider in onResume, so the deleted
					// entry disappears from the list after this screen finishes.
					bindProvider.delete(binfo.getUid());
					finish();
				} else {
					Toast.makeText(MemberBindDetailActivity.this, R.string.xx_bind_unbind_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void sendBindLoginCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_BIND_LOGIN_SEND);
		// The uid goes under the same "id" key this screen received it with.
		intent.putExtra("id", binfo.getUid());
		sendBroadcast(intent);
	}

	private void sendUnBindCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_BIND_UNBIND_SEND);
		intent.putExtra("id", binfo.getUid());
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rtset_detail:
			finish();
			break;
		case R.id.unBind:
			if (!sendCmd) {
				// Unbind only opens a confirmation dialog; sendCmd is set only when the user
				// confirms.
				unbindXx(v);
			}

			break;
		case R.id.loginBind:
			if (!sendCmd) {
				// UPDATE_HANDLER_LOGIN is 1, which selects the progress_login message.
				createProgressDialog(UPDATE_HANDLER_LOGIN);
				sendCmd = true;
				sendBindLoginCmd();
			}
			break;
		}
	}

	public void unbindXx(View view) {
		// getText returns styled text, but toString drops any spans, so the dialog shows the tip
		// as plain text.
		SpannableStringBuilder style = new SpannableStringBuilder(getText(R.string.unbind_tips).toString());
		showUnbindDialog(style);
	}

	public void showUnbindDialog(SpannableStringBuilder tip) {
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip).setMessage(tip).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 0 selects the progress_unbind message.
				createProgressDialog(0);
				sendCmd = true;
				sendUnBindCmd();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			// Does nothing, because an AlertDialog button already dismisses the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

}
