/*
 * Shows a two-choice dialog for inviting the single number passed in the "mobile" extra by SMS:
 * send directly, or open the SMS composer with the text filled in. The greeting uses the user's
 * display name, looked up by user id. onPause finishes the activity, so leaving for the composer
 * or any other screen ends it.
 */
package com.cytelor.abm.activity.invite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareOperate;

import java.util.ArrayList;

public class SmsInviteChoiceActivity extends BaseActivity {
	
	private String mobile;
	private UserDataProvider userData;
	private String name;
	private int myUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The name and number are loaded and the dialog built before super.onCreate; no layout is
		// set, so the dialog is the only UI.
		initCommon();
		getParams_2();
		createDialog();
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means the activity does not stay behind the SMS composer it
		// opens.
		finish();
	}
	
	/**
	 * 获得要邀请的手机号码
	 */
	private void getParams_2() {
		mobile = getIntent().getStringExtra("mobile");
	}

	/**
	 * 初始化共用常量
	 */
	private void initCommon() {
		myUserId = PacketDigest.instance().getUserId();
		userData = new UserDataProvider(this);
		name = CommonUtil.displayName(userData.getOwnInfo(myUserId));
	}
	/**
	 * 发短信邀请 提示框
	 */
	private void createDialog() {
		new AlertDialog.Builder(this).setTitle("发送短信邀请").setItems(new String[] { "直接发送", "编辑后发送" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					onDirectSendBtnClick();
					break;
				case 1:
					onEditSendBtnClick();
					break;
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Dismissing the dialog with back ends the activity, since it has no other
				// content.
				finish();
			}
		}).create().show();
	}

	/**
	 * 直接发送按钮
	 */
	private void onDirectSendBtnClick() {
		sendSms();
		// Called right after the SMS is handed to SmsManager, without waiting for any send result.
		ShareOperate.sendInviteCommand(SmsInviteChoiceActivity.this,(byte)1, (byte) 1, this.mobile);
		this.finish();
	}

	private void sendSms() {
		String messageBody = "阿弥陀佛，我是" + name + "，" + getString(R.string.invite);
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits a body longer than one SMS into parts, which
		// sendMultipartTextMessage sends as one message; the null intents mean no sent or
		// delivered status is reported back.
		ArrayList<String> messages = smsManager.divideMessage(messageBody);
		smsManager.sendMultipartTextMessage(this.mobile, null, messages, null, null);
		// The success tip only means the message was handed off, not that it was delivered.
		Toast.makeText(this, R.string.invite_success, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 编辑发送按钮
	 */
	private void onEditSendBtnClick() {
		Uri uri = Uri.parse("smsto:" + mobile);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "阿弥陀佛，我是" + name + "，" + getString(R.string.invite));
		startActivity(intent);
	}

}
