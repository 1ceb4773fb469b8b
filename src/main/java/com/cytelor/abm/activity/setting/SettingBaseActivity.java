/*
 * Shared base for the profile-setting screens: it sends commands to the background service as
 * broadcasts and turns the service's reply broadcasts into toasts. sendCmd or sendSavePhotoCmd
 * shows a progress dialog and then broadcasts. DataReceiver gets the reply, closes the dialog and
 * shows a tip. On success it calls modifySuccess if the activity implements ModifyInfoResult.
 * Replies are heard only between onStart and onStop.
 */
package com.cytelor.abm.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.MyProgressDialogTimeout;

/**
 * 用户信息设置的最baseactivity
 */
public class SettingBaseActivity extends BaseActivity implements
        MyProgressDialogTimeout {

	/**
	 * Values for avatarModifyStatus; this class only ever sets it back to IDLE, in onDestroy, in
	 * timeout and on an avatar reply.
	 */
	protected static final int AVATAR_MODIFY_STATUS_IDLE = 0;
	protected static final int AVATAR_MODIFY_STATUS_DOING = 1;

	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;
	protected UserDataProvider userData;
	protected int avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;

	protected int myUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initCommom();
	}

	@Override
	protected void onStart() {
		// Registered here and removed in onStop, so registration and unregistration stay paired
		// across repeated start/stop cycles.
		registerDataReceiver();

		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onPause() {
		// The dialog is hidden whenever the screen leaves the foreground, even if a reply is still
		// pending.
		progressDialogCancel();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;

		super.onDestroy();
	}

	private void initCommom() {
		userData = new UserDataProvider(this);
		// The logged-in user id is read once here and used by subclasses to look up their UserInfo
		// row.
		myUserId = PacketDigest.instance().getUserId();
	}

	/**
	 * Nothing is returned; the dialog is shown before broadcasting so that a fast reply handled by
	 * DataReceiver finds it open and closes it.
	 */
	public void sendCmd(int cmd) {
		showProgressDialog(R.string.progress_send);

		Intent i = new Intent(Consts.Action.SERVICE);
		i.putExtra("command", cmd);
		sendBroadcast(i);
	}

	/**
	 * Same flow as sendCmd, with the photo path sent under picture_path.
	 */
	public void sendSavePhotoCmd(String picturePath) {
		showProgressDialog(R.string.photo_setting_ing);

		Intent i = new Intent(Consts.Action.SERVICE);
		i.putExtra("command", Consts.CommandSend.PHOTO_SAVE_SEND);

		i.putExtra("picture_path", picturePath);

		sendBroadcast(i);
	}

	/**
	 * One dialog is created lazily and reused; later calls only swap its message, so the timeout
	 * text and 30 * 1000 value from construction stay fixed.
	 */
	private void showProgressDialog(int tip) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30 * 1000,
					getString(R.string.setting_modify_timeout),
					getString(R.string.progress_wait), getString(tip));
		} else {
			progressDialog.setMessage(getString(tip));
		}

		progressDialog.show();
	}

	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SETTING_MODIFY);
		filter.addAction(Consts.Action.MODIFY_EMAIL);
		filter.addAction(Consts.Action.UPLOAD_FAIL);
		filter.addAction(Consts.Action.AVATAR_SETTING);
		filter.addAction(Consts.Action.PHOTO_SETTING);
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
			// Every reply closes the progress dialog first, whatever its action or result.
			progressDialogCancel();

			String action = intent.getAction();

			if (action.equals(Consts.Action.MODIFY_EMAIL)) {
				// A missing status extra reads as 0, so only an explicit 1 counts as success; the
				// avatar and photo replies follow the same rule.
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status != 1) {
					showTip(R.string.email_rework_fail);
					return;
				} else {
					showTip(R.string.email_rework_success);
				}
			} else if (action.equals(Consts.Action.SETTING_MODIFY)) {
				boolean result = intent.getBooleanExtra("result", false);
				if (!result) {
					showTip(R.string.setting_modify_fail);
					return;
				} else {
					showTip(R.string.setting_modify_success);
				}
			} else if (action.equals(Consts.Action.UPLOAD_FAIL)) {
				showTip(R.string.upload_fail);
				return;
			} else if (action.equals(Consts.Action.AVATAR_SETTING)) {
				// Reset before the result is checked, so a failed upload also returns the avatar
				// state to idle.
				avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status != 1) {
					showTip(R.string.upload_fail);
					return;
				} else {
					showTip(R.string.avatar_setting_success);
				}
			} else if (action.equals(Consts.Action.PHOTO_SETTING)) {
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status != 1) {
					showTip(R.string.upload_fail);

					return;
				} else {
					showTip(R.string.photo_setting_success);
				}
			} else if (action.equals(Consts.Action.TCP_NET_ERROR)
					|| action.equals(Consts.Action.TCP_SEND_FAIL)) {
				// Network errors and every failure branch return early, so modifySuccess runs only
				// after an email, setting, avatar or photo success.
				showTip(R.string.net_error);

				return;
			}

			if (context instanceof ModifyInfoResult) {
				((ModifyInfoResult) context).modifySuccess();
			}
		}

		private void showTip(int tip) {
			Toast.makeText(SettingBaseActivity.this, tip, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Called through MyProgressDialogTimeout; it only clears the avatar state.
	 */
	@Override
	public void timeout() {
		avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;
	}
}
