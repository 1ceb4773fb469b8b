package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.setting.OperationFriendActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.adapter.UserInfoShareGridAdapter;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.ShareOfUsreDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用户资料：按 user_id 显示一个用户的头像、昵称、签名、所在地和最近的感悟；
 * 好友可发消息、进入好友设置，非好友可加好友；别人都可以语音或视频通话。
 */
public class UserInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;
	private static final int USER_INFO_HANDLER_ID = 2;
	private static final int SHARE_UPDATE_HANDLER_ID = 3;
	private static final int NUM = 4;

	private ImageView imgAvatar;
	private ImageView imgSex;
	private TextView txtName;
	private TextView txtAcount;
	private TextView txtUserSignature;
	private TextView txtUserLocation;
	private LinearLayout layoutRealize;
	private GridView gridRealize;
	private Button btnAdd;
	private Button btnSendMessage;
	private LinearLayout layoutCall;
	private TextView friendSetting;

	private int userId;
	private int myUserId;
	private UserInfo userInfo;
	private UserDataProvider userData;
	private FriendDataProvider friendData;
	private ShareOfUsreDataProvider shareData;
	private UserInfoShareGridAdapter shareAdapter;
	private long startId = 0;

	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;
	private Handler handler = new MHandler(this);

	private static class MHandler extends Handler {
		WeakReference<UserInfoActivity> outerClass;

		MHandler(UserInfoActivity activity) {
			outerClass = new WeakReference<UserInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserInfoActivity act = outerClass.get();
			if (act != null) {
				if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
					act.cancelProgressDialog();
				} else if (msg.what == USER_INFO_HANDLER_ID) {
					act.loadAndShowUserInfo();
				} else if (msg.what == SHARE_UPDATE_HANDLER_ID) {
					act.showShare();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		findviews();
		initCommon();
		userId = getIntent().getIntExtra("user_id", 0);
		if (CommonUtil.isNotUserId(userId)) {
			finish();
			return;
		}
		// 先显示本地的感悟，再向服务器取最新的
		showShare();
		ShareOperate.sendShareOfUserCmd(this, userId, 0, NUM);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCurrentActivity(14, userId);
		loadAndShowUserInfo();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		cancelProgressDialog();
		super.onDestroy();
	}

	private void findviews() {
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		imgSex = (ImageView) findViewById(R.id.imgSex);
		txtName = (TextView) findViewById(R.id.txtName);
		txtAcount = (TextView) findViewById(R.id.txtAcount);
		txtUserSignature = (TextView) findViewById(R.id.txtUserSignature);
		txtUserLocation = (TextView) findViewById(R.id.txtUserLocation);
		layoutRealize = (LinearLayout) findViewById(R.id.layoutRealize);
		gridRealize = (GridView) findViewById(R.id.gridRealize);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnSendMessage = (Button) findViewById(R.id.btnSendMessage);
		layoutCall = (LinearLayout) findViewById(R.id.layoutCall);
		friendSetting = (TextView) findViewById(R.id.friend_setting);
	}

	private void initCommon() {
		myUserId = PacketDigest.instance().getUserId();
		userData = new UserDataProvider(this);
		friendData = new FriendDataProvider(this);
		shareData = new ShareOfUsreDataProvider(this);
		shareAdapter = new UserInfoShareGridAdapter(this);
		gridRealize.setAdapter(shareAdapter);
		gridRealize.setOnItemClickListener(this);
	}

	private void loadAndShowUserInfo() {
		userInfo = ShareOperate.loadUserInfo(this, userData, userId, (byte) 1);
		if (userInfo == null) {
			showProgress(R.string.get_userinfo);
		} else {
			showUserInfo();
		}
		showButtons();
	}

	private void showUserInfo() {
		ImageLoader.instance().showImageAsyn(imgAvatar, userInfo.getAvatar(),
				BitmapManager.getDefaultUserAvatar(this, userId, userInfo.getSex()), 14400);
		txtName.setText(CommonUtil.displayName(userInfo));
		txtAcount.setText(getString(R.string.friend_add_hint) + ":" + userId);
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			imgSex.setBackgroundResource(R.drawable.male_img);
		} else {
			imgSex.setBackgroundResource(R.drawable.female_img);
		}
		showText(txtUserSignature, userInfo.getSignature());
		showText(txtUserLocation, userInfo.getHaunt());
	}

	private void showText(TextView view, String text) {
		if (StringUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	/**
	 * 自己的资料不显示操作按钮；好友显示发消息和好友设置，其他人显示加好友。
	 */
	private void showButtons() {
		boolean isMe = userId == myUserId;
		boolean isFriend = !isMe && friendData.isFriend(userId);
		btnSendMessage.setVisibility(isMe ? View.GONE : View.VISIBLE);
		layoutCall.setVisibility(isMe ? View.GONE : View.VISIBLE);
		friendSetting.setVisibility(isFriend ? View.VISIBLE : View.GONE);
		btnAdd.setVisibility(isMe || isFriend ? View.GONE : View.VISIBLE);
	}

	private void showShare() {
		List<ShareInfo> shareList = shareData.find(userId, NUM, 0);
		int num = shareList == null ? 0 : shareList.size();
		layoutRealize.setVisibility(num < 1 ? View.GONE : View.VISIBLE);
		shareAdapter.setData(shareList);
		shareAdapter.notifyDataSetChanged();
	}

	private void showProgress(int tipId) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.net_instability),
					getString(R.string.progress_tip), getString(tipId));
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

	private void showTip(int tipId) {
		Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
	}

	// //////////////////////////////////////////
	// OnClick

	public void onReturnBtnClick(View view) {
		finish();
	}

	public void onAvatarClick(View view) {
		if (userInfo != null) {
			Intent intent = new Intent(this, PictureHandleActivity.class);
			intent.putExtra("picture_url", FileManager2.getBigAvatarUrl(userInfo.getAvatar()));
			intent.putExtra("entry", 2);
			startActivity(intent);
		}
	}

	public void onAddClick(View view) {
		showProgress(R.string.add_friend_during);
		ShareOperate.sendAddAttentionCmd(this, userId);
	}

	public void onSendMessageClick(View view) {
		ShareOperate.jumpChatActivity(this, userId, (byte) 1);
	}

	public void onVoiceCallClick(View view) {
		ShareOperate.jumpCallDialupActivity(this, String.valueOf(userId), CallTypes.AUDIO_CALL.getValue());
	}

	public void onVideoCallClick(View view) {
		ShareOperate.jumpCallDialupActivity(this, String.valueOf(userId), CallTypes.VIDEO_CALL.getValue());
	}

	public void onFriendSettingClick(View view) {
		Intent intent = new Intent(this, OperationFriendActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShareOfUserActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.SHARE_OF_USER);
		filter.addAction(Consts.Action.ADD_FRIENDS);
		filter.addAction(Consts.Action.DELETE_FRIEND);
		filter.addAction(Consts.Action.FRIEND_ADD_PASSED);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 其他用户的广播不处理
			if (intent.getIntExtra("user_id", 0) != userId) {
				return;
			}
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals(Consts.Action.USER_INFO)) {
				if (intent.getByteExtra("status", (byte) 1) != 1) {
					showTip(R.string.user_not_exits);
					return;
				}
				handler.sendEmptyMessage(USER_INFO_HANDLER_ID);
			} else if (action.equals(Consts.Action.SHARE_OF_USER)) {
				// 只保存第一页
				if (startId == 0) {
					int[] arrId = intent.getIntArrayExtra("id");
					if (arrId != null) {
						for (int id : arrId) {
							shareData.insert(userId, id);
						}
					}
					startId = intent.getLongExtra("start_id", -1);
					handler.sendEmptyMessage(SHARE_UPDATE_HANDLER_ID);
				}
			} else if (action.equals(Consts.Action.ADD_FRIENDS)) {
				switch (intent.getByteExtra("status", (byte) 0)) {
				case 0:
					showTip(R.string.apply_add_friend_fail);
					break;
				case 1:
					showTip(R.string.apply_add_friend_success);
					break;
				case 2:
					showTip(R.string.user_not_exits);
					break;
				}
			} else {
				// 好友关系变了（删除或对方通过），刷新按钮
				handler.sendEmptyMessage(USER_INFO_HANDLER_ID);
			}
		}
	}
}
