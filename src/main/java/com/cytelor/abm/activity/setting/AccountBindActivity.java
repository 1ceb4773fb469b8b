/*
 * Links the user's account to third-party accounts on Sina Weibo, QQ and WeChat through ShareSDK,
 * and opens mobile binding on its own screen. onCreate shows the mobile status from local user
 * data and broadcasts a bind-list request to the service. Tapping a platform runs authorize, which
 * either reuses stored platform credentials or fetches the user through showUser. login then maps
 * the platform to type 1, 2 or 3 and broadcasts a bind command with the platform user id.
 * DataReceiver keeps the parallel arrays types and userNames from the BIND_LIST and BIND replies
 * and posts to MHandler, which updates the labels. Every handler message first cancels the
 * progress dialog.
 */
package com.cytelor.abm.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AccountBindActivity extends BaseActivity implements PlatformActionListener {
	/**
	 * Handler codes. Any other what value, such as the 0 sent from onError and onCancel, only
	 * closes the progress dialog.
	 */
	private static final int BIND_LIST_UPDATE_HANDLER_ID = 1;
	private static final int HANDLER_TIP 		  		 = 3;
	private static final int HANDLER_PROGRESS	 		 = 5;
	private TextView txtSinaBindStatus;
	private TextView txtQqBindStatus;
	private TextView txtWeixinBindStatus;
	private TextView txtMobileBindStatus;
	private DataReceiver 	  dataReceiver;
	private UserInfo 		  userInfo;
	private MyProgressDialog progressDialog;
	/**
	 * Parallel arrays: types[i] is a platform code (1 Sina, 2 QQ, 3 WeChat in refreshInfo) and
	 * userNames[i] is its display name. They are filled by BIND_LIST and extended by each
	 * successful BIND.
	 */
	private byte[] 			  types;
	private String[] 		  userNames;
	
	/**
	 * Id and name of the bind request in flight. BIND replies whose id differs are ignored.
	 */
	private String currentBindId 	   	 = "";
	private String currentBindUserName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind_activity);
		findViews();
		showInfo();
		sendBindListCmd();
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onStart() {
		// Paired with onStop, which also closes any open progress dialog.
		registerDataReceiver();
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		progressDialogCancel();
		super.onStop();
	}

	private void findViews() {
		txtMobileBindStatus  = (TextView)findViewById(R.id.txtMobileBindStatus);
		txtQqBindStatus 	 = (TextView)findViewById(R.id.txtQqBindStatus);
		txtWeixinBindStatus  = (TextView)findViewById(R.id.txtWeixinBindStatus);
		txtSinaBindStatus 	 = (TextView)findViewById(R.id.txtSinaBindStatus);
	}
	
	private void showInfo() {
		int userId = PacketDigest.instance().getUserId();
		userInfo   = new UserDataProvider(this).getOwnInfo(userId);
		// Only the value 1 changes the label; otherwise the layout's text stays.
		if (userInfo.getMobileVerified() == 1) {
			txtMobileBindStatus.setText("已绑定");
		}
	}
	
	private void refreshBindList() {
		// Missing or mismatched arrays skip the refresh.
		if (types == null || userNames == null || types.length != userNames.length){
			return;
		}
		for (int i = 0; i < types.length; i++) {
			refreshInfo(types[i], userNames[i]);
		}
	}

	private void refreshInfo(byte type, String name) {
		// Names pass through StringUtils.substring with limit 10 and suffix ".."; types other than
		// 1 to 3 leave every label unchanged.
		name = StringUtils.substring(name, 10, "..");
		switch (type) {
			case 1:
				txtSinaBindStatus.setText(name);
				break;
			case 2:
				txtQqBindStatus.setText(name);
				break;
			case 3:
				txtWeixinBindStatus.setText(name);
				break;
		}
	}
	
	/**
	 * Holds the activity weakly, so queued messages don't keep it alive; messages that arrive
	 * after it is collected are dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<AccountBindActivity> bindClass;
		MHandler(AccountBindActivity bindActivity) {
			bindClass = new WeakReference<AccountBindActivity>(bindActivity);
		}
		public void handleMessage(Message msg) {
			AccountBindActivity act = bindClass.get();
			if(act != null) {
				// Runs for every message code. HANDLER_PROGRESS therefore cancels and then reshows
				// the dialog, and unknown codes just close it.
				act.progressDialogCancel();
				switch (msg.what) {
					case BIND_LIST_UPDATE_HANDLER_ID:
						act.refreshBindList();
						break;
					case HANDLER_TIP:
						// obj carries literal text; without it, arg1 is used as a string resource
						// id.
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
	
	private Handler handler = new MHandler(this);
	
	/**
	 * @desc 注册广播接收器
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.BIND);
		filter.addAction(Consts.Action.BIND_LIST);
		registerReceiver(dataReceiver, filter);
	}

	/**
	 * @desc 解除广播接收器
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		private void bindResult(Intent intent) {
			// Status 0 (also the default when missing) shows bind_fail, 1 records the binding and
			// shows bind_success, 2 shows bind_yet; other values show nothing.
			byte result = intent.getByteExtra("status", (byte)0);
			byte type   = intent.getByteExtra("type", (byte)0);
			String id   = intent.getStringExtra("id");
			// A null id becomes empty so the case-insensitive comparison below cannot throw.
			if (id == null) {
				id = "";
			}
			if (!id.equalsIgnoreCase(currentBindId)) {
				return;
			}
			
			switch (result) {
				case 0:
					handler.obtainMessage(HANDLER_TIP, R.string.bind_fail, 0).sendToTarget();
					break;
				case 1:
					if (types == null) {
						types     = new byte[0];
						userNames = new String[0];
					}
					boolean finded = false;
					// An already bound type keeps its slot and only gets the new name.
					for (int i = 0; i < types.length; i++) {
						if (types[i] == type) {
							types[i] 	= type;
							userNames[i]  = currentBindUserName;
							finded		= true;
							break;
						}
					}
					// A new type grows both arrays by one; for example, types {1,2} plus type 3
					// becomes {1,2,3} with the name appended in the same slot.
					if (!finded) {
						byte[] 	  typesTmp = new byte[types.length + 1];
						String[] userNamesTmp = new String[types.length + 1];
						System.arraycopy(types, 0, typesTmp, 0, types.length);
						System.arraycopy(userNames, 0, userNamesTmp, 0, types.length);
						typesTmp[types.length] = type;
						userNamesTmp[types.length] = currentBindUserName;
						types 	 = typesTmp;
						userNames = userNamesTmp;
					}
					handler.sendEmptyMessage(BIND_LIST_UPDATE_HANDLER_ID);
					handler.obtainMessage(HANDLER_TIP, R.string.bind_success, 0).sendToTarget();
					break;
				case 2:
					handler.obtainMessage(HANDLER_TIP, R.string.bind_yet, 0).sendToTarget();
					break;
			}
		}

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.BIND_LIST)) {
				types     = intent.getByteArrayExtra("type");
				userNames = intent.getStringArrayExtra("name");
				// An empty list posts nothing, leaving the labels unchanged.
				if (types.length > 0) {
					handler.sendEmptyMessage(BIND_LIST_UPDATE_HANDLER_ID);
				}
			} else if (intent.getAction().equals(Consts.Action.BIND)) {
				bindResult(intent);
			}
		}
	}
	
	public void onMobileBindClick(View view) {
		startActivity(new Intent(this, ModifyMobileActivity.class));
	}
	
	public void onWeixinBindClick(View view) {
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		authorize(weixin);
	}
	
	public void onSinaBindClick(View view) {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(sina);
	}
	
	public void onQqSpaceBindClick(View view) {
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq);
	}
	
	public void onReturnBtnClick(View view) {
		finish();
	}
	
	private void sendBindListCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.BIND_LIST_SEND);
		sendBroadcast(intent);
	}
	
	private void sendBindCmd(byte type, String id, String username) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.BIND_SEND);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		intent.putExtra("account", username);
		sendBroadcast(intent);
	}
	
	private void createProgressDialog() {
		// The dialog is built once with a 90000 timeout argument and timeout text; later calls
		// only reset its message.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 90000,
													getString(R.string.bind_timeout_error),
													getString(R.string.progress_tip),
													getString(R.string.progress_bind));
		} else {
			progressDialog.setMessage(getString(R.string.progress_bind));
		}
		progressDialog.show();
	}
	
	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	private void authorize(Platform plat) {
		if (null == plat) {
			return;
		}
		// The progress dialog is shown before authorization, and any later handler message closes
		// it.
		handler.sendEmptyMessage(HANDLER_PROGRESS);
		
	    // If the platform already holds valid credentials with a user id, binding starts at once
	    // without asking the platform again.
	    if(plat.isValid()) {
	        String userId = plat.getDb().getUserId();
	        if(!TextUtils.isEmpty(userId)) {
	            login(plat, null);
	            return;
	        }
	    }
		// Otherwise the result of showUser(null) arrives through onComplete, onError or onCancel
		// on this activity.
		plat.setPlatformActionListener(this);
	    plat.SSOSetting(true);
        plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info action leads to binding; other completed actions leave the dialog as
		// it is.
		if (action == Platform.ACTION_USER_INFOR) { // 用户信息
			login(platform, res);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (t instanceof WechatClientNotExistException) {
			// A missing WeChat client gets a text tip; any other error sends code 0, which only
			// closes the dialog.
			handler.obtainMessage(HANDLER_TIP, "请先下载安装微信客户端").sendToTarget();
		} else {
			// 仅关闭进度框
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}
	
	private void login(Platform platform, HashMap<String, Object> userInfo) {
		PlatformDb db = platform.getDb();
		String userId = db.getUserId();
		// Without a platform user id nothing can be bound, so a failure tip is shown.
		if (TextUtils.isEmpty(userId)) {
			handler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
			return;
		}
		String platName = platform.getName();
		byte type = 0;
		// Platform names map to the same type codes refreshInfo uses to pick a label.
		if (platName.equalsIgnoreCase(SinaWeibo.NAME)) {
			type = 1;
		} else if (platName.equalsIgnoreCase(QQ.NAME)) {
			type = 2;
		} else if (platName.equalsIgnoreCase(Wechat.NAME)){
			type = 3;
		} else {
			handler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
			return;
		}
		// Shows progress while waiting for the BIND reply, whose handler message closes it again.
		handler.sendEmptyMessage(HANDLER_PROGRESS);
		// Stored before sending, so bindResult can match the reply's id and record this name.
		currentBindId 	    = userId;
		currentBindUserName 	= db.getUserName() == null ? "" : db.getUserName();
		sendBindCmd(type, userId, currentBindUserName);
	}
}
