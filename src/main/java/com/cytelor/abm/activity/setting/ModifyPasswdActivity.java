/*
 * Changes the account password by sending the old and new passwords to a background service as a
 * broadcast command. The inputs are checked locally first: none may be empty, each must be at
 * least PASSWD_MIN_LENGTH characters, and the confirmation must equal the new password. A progress
 * dialog stays up until DataReceiver gets the MODIFY_PASSWORD reply, cancels it and shows a toast
 * per result code. A success code also closes the screen.
 */
package com.cytelor.abm.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

/**
 * 修改用户的密码状态
 * 
 */
public class ModifyPasswdActivity extends BaseActivity {

	/**
	 * Applied to the old password as well as to both new entries.
	 */
	private static final int PASSWD_MIN_LENGTH = 6;

	private EditText etxtOldPassword;
	private EditText etxtNewPassword;
	private EditText etxtAgainPassword;

	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_passwd);

		findviews();
	}

	@Override
	protected void onStart() {
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		cancelDialog();
		super.onDestroy();
	}

	private void findviews(){
		this.etxtNewPassword = (EditText) this.findViewById(R.id.new_password);
		this.etxtOldPassword = (EditText) this.findViewById(R.id.old_password);
		this.etxtAgainPassword = (EditText)this.findViewById(R.id.again_password);
	}

	private void createDialog() {
		// The dialog is built once and reused; later requests only reset its message before
		// showing it again.
		if(progressDialog==null){
			progressDialog = new MyProgressDialog(this,
					60000,
					getString(R.string.net_instability),
					getString(R.string.progress_wait),
					getString(R.string.update_passwd));
		} else {

			progressDialog.setMessage(getString(R.string.update_passwd));
		}
		progressDialog.show();
	}
	private void cancelDialog() {
		// Also called from onDestroy, so the dialog is closed with the activity.
		if (progressDialog!=null)
			progressDialog.cancel();
	}

	public void onEnsureBtnClick(View view) {
		String oldPassword = etxtOldPassword.getText().toString();
		String newPassword = etxtNewPassword.getText().toString();
		String againPassword = etxtAgainPassword.getText().toString();

		// Checks run in order and only the first failure is shown. Example: old "abc123", new
		// "abcdef", confirmation "abcdeg" pass the empty and length checks, then fail the match
		// check.
		if(StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(againPassword)){
			Toast.makeText(this, R.string.enter_passwd, Toast.LENGTH_SHORT).show();
		}else if( oldPassword.length() < PASSWD_MIN_LENGTH || newPassword.length() < PASSWD_MIN_LENGTH || againPassword.length() < PASSWD_MIN_LENGTH){
			Toast.makeText(this, R.string.password_limit, Toast.LENGTH_SHORT).show();
		}else if(!againPassword.equals(newPassword)){		
			Toast.makeText(this, R.string.again_password_error, Toast.LENGTH_SHORT).show();
		}else{
			createDialog();

			Intent intent = new Intent(Consts.Action.SERVICE);
			// The intent is limited to this app's package, so only receivers inside the app get
			// the passwords.
			intent.setPackage(getPackageName());
			intent.putExtra("command", Consts.CommandSend.PASSWORD_MODIFY_SEND);
			intent.putExtra("old_password", oldPassword);
			intent.putExtra("new_password", newPassword);
			sendBroadcast(intent);
		}
	}
	private void registerDataReceiver() {
		this.dataReceiver = new DataReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.MODIFY_PASSWORD);
		this.registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.etxtNewPassword.getWindowToken(),0);
		return super.onTouchEvent(event);
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	class DataReceiver extends BroadcastReceiver {


		private static final int FAIL = 0;
		private static final int SUCCESS = 1;
		private static  final int OLD_PASSED_ERROR = 2;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any reply closes the progress dialog, including codes that no case matches.
			cancelDialog();
			// A reply without a result extra is treated as FAIL.
			int type = intent.getIntExtra("result", FAIL);

			switch (type) {
			case FAIL:
				Toast.makeText(ModifyPasswdActivity.this, R.string.password_update_fail, Toast.LENGTH_SHORT).show();
				break;
			case SUCCESS:
				Toast.makeText(ModifyPasswdActivity.this, R.string.password_update_success, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case OLD_PASSED_ERROR:
				Toast.makeText(ModifyPasswdActivity.this, R.string.password_nonentity, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	}
}
