/*
 * Shows the invite screen with four ways to invite: a phone contact list behind a consent dialog,
 * Wechat, Sina Weibo and QQ sharing through ShareUtil, and an SMS invite to one number typed into
 * the mobile field. A platform share first posts HANDLER_PROGRESS so a progress dialog appears.
 * The activity then receives the share result as the PlatformActionListener and posts a tip
 * message. The handler is where those results reach the UI: every message closes the progress
 * dialog before acting on its what, so a message with an unknown what, such as 0, only closes it.
 */
package com.cytelor.abm.activity.invite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.ShareUtil;
import com.cytelor.abm.widget.MyProgressDialog;

import java.util.HashMap;

/**
 * 邀请好友
 */
@SuppressLint("HandlerLeak")
public class InviteActivity extends BaseActivity implements
		PlatformActionListener {

	private EditText etxtMobile;

	private static final int HANLDER_TIP = 1;
	private static final int HANDLER_PROGRESS = 2;

	private MyProgressDialog progressDialog;

	// 线程处理对象
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Because the dialog is closed first, a tip replaces the spinner, and for
			// HANDLER_PROGRESS the dialog is closed and shown again rather than stacked.
			cancelProgressDialog();
			switch (msg.what) {
			case HANLDER_TIP:
				if (msg.obj != null) {
					Toast.makeText(InviteActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					// With no text in obj, arg1 is read as a string resource id; the HANLDER_TIP
					// messages posted in this class always carry text in obj.
					Toast.makeText(InviteActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
				}
				break;
			case HANDLER_PROGRESS:
				createProgressDialog();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_activity);
		etxtMobile = (EditText)findViewById(R.id.etxtMobile);
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed here so it does not stay attached to a window that is being
		// destroyed.
		cancelProgressDialog();
		super.onDestroy();
	}

	/**
	 * 弹出提示框
	 */
	private void dialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage("使用此功能将会读取您的手机联系人，是否继续？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Contacts are read only after the user confirms here; cancelling only dismisses
				// the dialog.
				startActivity(new Intent(InviteActivity.this, InviteOfContactActivity.class));
			}
		});
		// 取消按钮
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 联系人邀请点击
	 * 
	 * @param view
	 */
	public void onInviteOfContactClick(View view) {
		dialog();
	}

	/**
	 * 微信邀请点击
	 * 
	 * @param view
	 */
	public void onInviteOfWeixinClick(View view) {
		invite(Wechat.NAME);
	}

	/**
	 * 新浪微博邀请点击
	 * 
	 * @param view
	 */
	public void onInviteSinaClick(View view) {
		invite(SinaWeibo.NAME);
	}

	/**
	 * QQ邀请点击
	 * 
	 * @param view
	 */
	public void onInviteOfQQClick(View view) {
		invite(QQ.NAME);
	}

	private void invite(String platform) {
		// The progress message is queued before the share call, so the spinner is shown even if
		// the result arrives at once; the result message then closes it.
		handler.sendEmptyMessage(HANDLER_PROGRESS);
		// This activity is passed as both context and listener, so onComplete, onError and
		// onCancel below receive the outcome; the shared text comes from R.string.invite.
		ShareUtil.showOnekeyshare(this, platform, this, getString(R.string.invite), null, "http://share.example/pty10000_1.jpg");
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Message 0 matches no case, so this only closes the progress dialog and shows no tip.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only a completed share counts as success; any other completed action just closes the
		// dialog.
		if (action == Platform.ACTION_SHARE) {
			handler.obtainMessage(HANLDER_TIP, "邀请成功").sendToTarget();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// A missing WeChat client gets its own tip; every other error shows a general failure tip.
		if (arg2 instanceof WechatClientNotExistException) {
			handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端").sendToTarget();
		} else {
			handler.obtainMessage(HANLDER_TIP, "邀请失败").sendToTarget();
		}
	}

	private void createProgressDialog() {
		// The dialog is built once and reused; later calls reset the same 90000 timeout and the
		// message before showing it again.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(InviteActivity.this, 90000, getString(R.string.invite_timeout_error), getString(R.string.progress_tip), getString(R.string.progress_invite));
		} else {
			progressDialog.setTimeout(90000);
			progressDialog.setMessage(getString(R.string.progress_invite));
		}
		progressDialog.show();
	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 返回按钮点击
	 * 
	 * @param view
	 */
	public void onReturnBtnClick(View view) {
		this.finish();
	}

	/**
	 * 好友邀请点击
	 * 
	 * @param view
	 */
	public void onFriendInviteClick(View view) {
		String mobile = etxtMobile.getText().toString().trim();
		// Only a number that CommonUtil.isMobile accepts opens the SMS choice screen, which reads
		// it from the "mobile" extra.
		if (CommonUtil.isMobile(mobile)) {
			Intent intent=new Intent(InviteActivity.this,SmsInviteChoiceActivity.class);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Touches that no child view consumes reach here, so tapping blank space hides the
		// keyboard opened for the mobile field.
		imm.hideSoftInputFromWindow(etxtMobile.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

}
