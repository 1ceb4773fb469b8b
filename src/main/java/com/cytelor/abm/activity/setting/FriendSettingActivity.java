/*
 * Settings screen for one conversation partner, named by the user_id extra: it shows their avatar,
 * name and sex, and offers switches, chat clearing and a report entry. Blacklist changes and
 * profile loads are requested through ShareOperate, and their outcomes arrive as broadcasts to
 * DataReceiver, which is registered in onStart and unregistered in onStop. The receiver passes UI
 * work to MHandler by message code, which cancels the progress dialog, reloads the profile or
 * resyncs the blacklist switch from BlacklistDataProvider. Leaving by the back key or
 * onReturnBtnClick reopens the chat for the same user and message type.
 */
package com.cytelor.abm.activity.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.base.BaseGiftActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.ShareOfUsreDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.FriendMsg;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.OnSwitchListener;
import com.cytelor.abm.widget.WiperSwitch;

import java.lang.ref.WeakReference;

/**
 * 好友设置
 */

public class FriendSettingActivity extends BaseGiftActivity implements AdapterView.OnItemClickListener {

	/**
	 * Message codes posted to handler. MHandler acts on codes 2, 3, 6 and 7; any other code passes
	 * through with no action.
	 */
	private static final int BLACKLIST_ADD_SUCCESS_HANDLER_ID = 6;
	private static final int BLACKLIST_REMOVE_SUCCESS_HANDLER_ID = 7;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 2;
	private static final int FRIEND_INFO_HANDLER_ID = 3;
	private static final int SHARE_UPDATE_HANDLER_ID = 9;

	private UserDataProvider userData;
	private FriendDataProvider friendData;
	private BlacklistDataProvider blacklistData;
	private MsgDataProvider msgDataProvider;

	private MyProgressDialog progressDialog;

	private int userId;
	private UserInfo userInfo;

	private ScrollView scrollview;

	/**
	 * Built in getParams_2 from the user_id, msgtype and time extras; it supplies the partner id
	 * and type for chat clearing and for returning to the chat.
	 */
	private FriendMsg msg;

	private byte type;
	private long time;

	private ImageView imgUserAvatar;
	private ImageView imgUserSex;

	private TextView txtUserName;
	private LinearLayout ll_delete_message, ll_complain;
	/**
	 * mwiperSwitch mirrors the stored blacklist state for userId, through changeBtnBlack.
	 */
	private WiperSwitch mwiperSwitch, notice_switch, chat_switch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_setting_activity);
		// findviews must run before initCommon, because changeBtnBlack there reads mwiperSwitch.
		// getParams_2 runs afterwards, so that first sync uses the default userId 0; onResume
		// syncs the switch again with the real id.
		findviews();
		initCommon();
		getParams_2();
		addListener();

	}

	private void addListener() {
		ll_delete_message.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current time is passed along and reaches msgDataProvider.update only if any
				// messages were actually deleted.
				createEnsureDialog("你确定要清空对话记录", msg.getUserId(), msg.getMsgType(), System.currentTimeMillis());
			}
		});
		mwiperSwitch.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void onSwitchChange() {
				// The blacklist request result does not come back here; it arrives later as an
				// ADD_BLACKLIST or REMOVE_BLACKLIST broadcast.
				aaBlackList();
			}
		});
		notice_switch.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void onSwitchChange() {
				keepClean();
			}
		});
		chat_switch.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void onSwitchChange() {
				chatToTop();
			}
		});
		ll_complain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				report();
			}
		});
	}

	private void chatToTop() {
		// Only the requesting dialog is shown here. It is cancelled by the next broadcast
		// DataReceiver receives.
		showProgress(R.string.requesting);
	}

	private void keepClean() {
		showProgress(R.string.requesting);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Created once, on the first start. deleteChatMessage depends on it, so chat clearing
		// needs onStart to have run.
		if (msgDataProvider == null) {
			msgDataProvider = new MsgDataProvider(this);
		}
		// A fresh receiver is registered on each start and removed in onStop, so broadcasts are
		// handled only between those two callbacks.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCurrentActivity(14, userId);
		// The profile and the blacklist switch are refreshed on every resume, so changes made on
		// other screens show on return.
		loadAndShowUserInfo();

		intiBtnImage();

	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	private void getParams_2() {
		// Missing extras default to 0 for the user id, the message type and the time.
		userId = getIntent().getIntExtra("user_id", 0);
		type = getIntent().getByteExtra("msgtype", (byte) 0);
		time = getIntent().getLongExtra("time", 0);
		msg = new FriendMsg();
		msg.setCreateTime(time);
		msg.setUserId(userId);
		msg.setMsgType(type);
	}

	private void findviews() {
		imgUserAvatar = (ImageView) findViewById(R.id.imgAvatar);
		imgUserSex = (ImageView) findViewById(R.id.imgSex);
		scrollview = (ScrollView) findViewById(R.id.scrollviewUser);
		txtUserName = (TextView) findViewById(R.id.txtName);
		ll_delete_message = (LinearLayout) findViewById(R.id.ll_delete_message);
		mwiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);
		notice_switch = (WiperSwitch) findViewById(R.id.notice_switch);

		chat_switch = (WiperSwitch) findViewById(R.id.chat_switch);
		ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
	}

	/**
	 * 初始化 黑名单的图片
	 */
	private void initCommon() {
		friendData = new FriendDataProvider(this);
		userData = new UserDataProvider(this);
		blacklistData = new BlacklistDataProvider(this);

		changeBtnBlack();

	}

	private void showProgress(int tipId) {
		if (progressDialog == null) {
			// The dialog is created once with a 30000 argument and three strings. Later calls only
			// replace the message text, so every request reuses the same dialog.
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.net_instability), getString(R.string.progress_tip), getString(tipId));
		} else {
			progressDialog.setMessage(getString(tipId));
		}
		progressDialog.show();
	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void loadAndShowUserInfo() {
		if (CommonUtil.isNotUserId(userId)) {
			finish();
		}
		// A null result means the profile is not available yet. The progress dialog then stays up
		// until a USER_INFO broadcast with status 1 for this user posts FRIEND_INFO_HANDLER_ID,
		// which runs this method again.
		userInfo = ShareOperate.loadUserInfo(this, userData, userId, (byte) 1);
		if (userInfo == null) {
			showProgress(R.string.get_userinfo);
		} else {
			showUserInfo();
		}
	}

	private void showUserInfo() {
		showUserAvatar();
		showUserNameOrId();
		showUserSex();
	}

	private void showUserAvatar() {
		// The fallback image comes from BitmapManager, chosen by user id and sex, while the real
		// avatar loads asynchronously.
		ImageLoader.instance().showImageAsyn(imgUserAvatar, userInfo.getAvatar(), BitmapManager.getDefaultUserAvatar(FriendSettingActivity.this, userInfo.getUserId(), userInfo.getSex()),
				14400);
		imgUserAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendSettingActivity.this, PictureHandleActivity.class);
				// The tap opens the large version of the same avatar, derived by FileManager2 from
				// the stored avatar value.
				intent.putExtra("picture_url", FileManager2.getBigAvatarUrl(userInfo.getAvatar()));
				intent.putExtra("entry", 2);
				startActivity(intent);
			}
		});
	}

	private void showUserNameOrId() {
		String name = CommonUtil.displayName(userInfo);
		txtUserName.setText(name);
	}

	private void showUserSex() {
		// Any sex value other than Male gets the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			imgUserSex.setBackgroundResource(R.drawable.male_img);
		} else {
			imgUserSex.setBackgroundResource(R.drawable.female_img);
		}
	}

	private void aaBlackList() {
		showProgress(R.string.requesting);
		// The direction of the request is chosen from the local blacklist: a listed user is
		// removed and any other user is added. The switch is set from the stored state by
		// changeBtnBlack once a success broadcast arrives.
		if (blacklistData.isBlackList(userId)) {
			ShareOperate.removeBlack(this, userId);
		} else {
			ShareOperate.addBlack(this, userId);
		}

	}

	public void report() {
		Intent intent = new Intent(FriendSettingActivity.this, ReportActivity.class);
		intent.putExtra("name", CommonUtil.displayName(userInfo));
		startActivity(intent);
	}

	private DataReceiver dataReceiver;

	private void registerDataReceiver() {
		// The filter covers seven actions; onReceive branches on ADD_BLACKLIST, REMOVE_BLACKLIST,
		// USER_INFO and SHARE_OF_USER.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.ADD_BLACKLIST);
		filter.addAction(Consts.Action.REMOVE_BLACKLIST);
		filter.addAction(Consts.Action.DELETE_FRIEND);
		filter.addAction(Consts.Action.ADD_FRIENDS);
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.GIFT_SEND_STATUS);
		filter.addAction(Consts.Action.SHARE_OF_USER);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every received broadcast cancels the progress dialog before its action is even
			// checked, so any reply ends the waiting state.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals(Consts.Action.ADD_BLACKLIST)) {
				addBlackResult(intent);
			} else if (action.equals(Consts.Action.REMOVE_BLACKLIST)) {
				removeBlackResult(intent);
			} else if (action.equals(Consts.Action.USER_INFO)) {
				if (isCurrentUserId(intent) && intent.getByteExtra("status", (byte) 0) == 1) {
					handler.sendEmptyMessage(FRIEND_INFO_HANDLER_ID);
				}
			} else if (intent.getAction().equals(Consts.Action.SHARE_OF_USER)) {
				int userIdTemp = intent.getIntExtra("user_id", 0);
				// Share ids are stored only while startId is still 0, which is on the first
				// matching reply. startId then takes the reply's start_id (default -1). A reply
				// with start_id 25 therefore stops further inserts on this screen, while a reply
				// with start_id 0 keeps them open.
				if (startId == 0 && userIdTemp == userId) {
					int[] arrId = intent.getIntArrayExtra("id");
					if (arrId != null && arrId.length > 0 && startId == 0) {
						ShareOfUsreDataProvider sud = new ShareOfUsreDataProvider(FriendSettingActivity.this);
						for (int id : arrId) {
							sud.insert(userId, id);
						}
					}
					startId = intent.getLongExtra("start_id", -1);
					handler.obtainMessage(SHARE_UPDATE_HANDLER_ID).sendToTarget();
				}

			}
		}

		private void addBlackResult(Intent intent) {
			// Replies about other users are ignored, so they neither change the switch nor show a
			// toast here.
			if (isNotCurrentUserId(intent)) {
				return;
			}
			// A missing result extra defaults to 1 and counts as success. Values other than 0 and
			// 1 show nothing.
			byte result = intent.getByteExtra("result", (byte) 1);
			switch (result) {
			case 0:
				showTip(R.string.add_black_fail);
				break;
			case 1:
				handler.sendEmptyMessage(BLACKLIST_ADD_SUCCESS_HANDLER_ID);
				showTip(R.string.add_black_success);
				break;
			}
		}

		private void removeBlackResult(Intent intent) {
			if (isNotCurrentUserId(intent)) {
				return;
			}
			byte result = intent.getByteExtra("result", (byte) 1);
			switch (result) {
			case 0:
				showTip(R.string.remove_black_fail);
				break;
			case 1:
				// On success, the switch is resynced from BlacklistDataProvider through the
				// handler, not set directly from the reply.
				handler.sendEmptyMessage(BLACKLIST_REMOVE_SUCCESS_HANDLER_ID);
				showTip(R.string.remove_black_success);
				break;
			}
		}

		private boolean isNotCurrentUserId(Intent intent) {
			return !isCurrentUserId(intent);
		}

		private boolean isCurrentUserId(Intent intent) {
			// A missing user_id extra reads as 0.
			return intent.getIntExtra("user_id", 0) == userId;
		}

		private void showTip(int tip) {
			Toast.makeText(FriendSettingActivity.this, tip, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The class is static and holds only a weak reference, so queued messages do not keep the
	 * activity alive. Once the activity is collected, messages are dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<FriendSettingActivity> outerClass;

		MHandler(FriendSettingActivity outerClass) {
			this.outerClass = new WeakReference<FriendSettingActivity>(outerClass);
		}

		@Override
		public void handleMessage(Message msg) {
			FriendSettingActivity act = outerClass.get();
			if (act != null) {
				if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
					act.cancelProgressDialog();
				} else if (msg.what == FRIEND_INFO_HANDLER_ID) {
					act.refreshFriendInfo();
				} else if (msg.what == BLACKLIST_ADD_SUCCESS_HANDLER_ID) {
					act.changeBtnBlack();
				} else if (msg.what == BLACKLIST_REMOVE_SUCCESS_HANDLER_ID) {
					act.changeBtnBlack();
				}
			}
		}
	}

	/**
	 * Initialized when the activity is constructed, before onCreate, so the receiver always has a
	 * handler to post to.
	 */
	private FriendSettingActivity.MHandler handler = new FriendSettingActivity.MHandler(this);

	private void refreshFriendInfo() {
		loadAndShowUserInfo();
	}

	private void intiBtnImage() {
		changeBtnBlack();
	}

	protected void changeBtnBlack() {
		// Sets the switch from the stored blacklist state for userId, regardless of what the user
		// last tapped.
		mwiperSwitch.setStatus(blacklistData.isBlackList(userId));
	}

	@Override
	protected void onDestroy() {
		// Cancels the progress dialog before the window goes away.
		cancelProgressDialog();
		super.onDestroy();
	}

	@Override
	public void getPicturePath(final String pictruePath, final int type, final int requestCode) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is not used; every click opens the share list for this partner.
		Intent intent = new Intent(this, ShareOfUserActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is reported as consumed only when userId is 10000. For any other user,
			// false is returned without reaching super.
			return userId == 10000;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back reopens the chat with the same partner and message type before finishing;
			// super.onKeyDown is still called afterwards.
			ShareOperate.jumpChatActivity(FriendSettingActivity.this, msg.getUserId(), msg.getMsgType());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onReturnBtnClick(View view) {
		ShareOperate.jumpChatActivity(FriendSettingActivity.this, msg.getUserId(), msg.getMsgType());
		finish();
	}

	/**
	 * 删除消息
	 */
	private void deleteChatMessage(int msgId, byte chatType, long creatTime) {
		ChatDataProvider chatData = new ChatDataProvider(getApplicationContext());
		// deleteAllMessage returns how many messages were removed. Only when that count is
		// non-zero is the MsgDataProvider entry for msgId updated, so clearing an empty chat
		// leaves that entry alone.
		int count = chatData.deleteAllMessage(msgId, chatType);
		if (count != 0) {
			msgDataProvider.update(msgId, 0, (byte) 1, "", creatTime);
		}
	}

	/**
	 * 创建消息提示框
	 * 
	 * @param tip
	 *            : 提示消息
	 * @param msgId
	 *            : 会话对方的用户ID
	 * @param msgType
	 *            : 消息类型
	 */
	private void createEnsureDialog(String tip, final int msgId, final byte msgType, final long time) {
		// Confirming deletes the chat for msgId and msgType; the cancel button only dismisses the
		// dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(tip).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				deleteChatMessage(msgId, msgType, time);

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();

	}

	/**
	 * Stays 0 until the first SHARE_OF_USER reply for this user arrives. It then holds that
	 * reply's start_id and gates further share inserts in DataReceiver.
	 */
	private long startId = 0;

}
