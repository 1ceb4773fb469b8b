package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.RecommendFragment;
import com.cytelor.abm.SubscribeFragment;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.activity.setting.CheckUpdateActivity;
import com.cytelor.abm.activity.setting.MyMemberCenterActivity;
import com.cytelor.abm.activity.setting.MySettingXXActivity;
import com.cytelor.abm.activity.setting.WebXxActivity;
import com.cytelor.abm.activity.share.RealizeActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.util.GetAlertDialog;

/**
 * @category 推荐
 */

public class RecommendActivity extends BaseMenuActivity implements
		View.OnClickListener {
	private Button btnTalk, btnNews, btnVideo, btnBlog, btnTech, btnExh,
			btnForum, currBtn, currNav, recBtn, subBtn;
	private WebView vv;
	private SlidingMenu sm;
	private RecommendFragment recFrag;
	private SubscribeFragment subFrag;
	private Fragment[] frag;
	private TextView txtNewMsg;
	private NewsCountReceiver newsCountReceiver;
	private int myUserId;
	private TextView xxNum;
	private ImageView imgMyAvatar, imgMySex;
	private TextView txtMyName;
	private UserDataProvider userData;
	private UserInfo userInfo;
	private boolean mustUpdate;
	private String version, installurl, description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the layout is inflated. The theme, layout, menu and update
		// check all run before super.onCreate.
		setTheme(R.style.theme_1);
		setContentView(R.layout.xx_recommend_tab);
		menu = BottomMenus.News;

		getParams_2();
		super.onCreate(savedInstanceState);

		findViewById(R.id.sidebar_btn).setOnClickListener(this);
		sm = (SlidingMenu) findViewById(R.id.slidingmenumain);

		recBtn = (Button) findViewById(R.id.recBtn);
		recBtn.setOnClickListener(this);
		subBtn = (Button) findViewById(R.id.subBtn);

		txtNewMsg = (TextView) findViewById(R.id.txtNewMsg);

		subBtn.setOnClickListener(this);

		currNav = recBtn;

		initFrag();

		myUserId = PacketDigest.instance().getUserId();

		userData = new UserDataProvider(this);
	}

	@Override
	protected void onResume() {
		// Registered here and unregistered in onPause, so count broadcasts are only handled while
		// this screen is in the foreground. A new receiver is made on every resume.
		registerNewsCountReceiver();
		CurrentActivity.setCurrentActivity(23);
		showCount();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterNewsCountReceiver();
	}

	private void getParams_2() {
		// A null or empty version means no update screen is opened. version is cleared after
		// launching CheckUpdateActivity so the field no longer holds it.
		mustUpdate = getIntent()
				.getBooleanExtra("must_update", false);
		version = getIntent().getStringExtra("version");
		installurl = getIntent().getStringExtra("installurl");
		description = getIntent().getStringExtra("description");
		if (null != version && !version.isEmpty()) {
			Intent intent = new Intent(RecommendActivity.this,
					CheckUpdateActivity.class);
			intent.putExtra("must_update", mustUpdate);
			intent.putExtra("version", version);
			intent.putExtra("installurl", installurl);
			intent.putExtra("description", description);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			version = null;
		}
	}

	private void showCount() {
		// 0 hides the badge and clears its text. Counts above 99 are capped, e.g. 150 shows "99+"
		// and 42 shows "42".
		int newCount = new MsgDataProvider(this).newCount();
		if (newCount != 0) {
			txtNewMsg.setVisibility(View.VISIBLE);
			if (newCount > 99) {
				txtNewMsg.setText("99+");
			} else {
				txtNewMsg.setText(newCount + "");
			}
		} else {
			txtNewMsg.setVisibility(View.GONE);
			txtNewMsg.setText("");
		}
	}

	private void registerNewsCountReceiver() {
		newsCountReceiver = new NewsCountReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.NOTIFICATIONCOUNT);
		registerReceiver(newsCountReceiver, filter);
	}

	private void unregisterNewsCountReceiver() {
		unregisterReceiver(newsCountReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initFrag() {
		recFrag = new RecommendFragment();
		subFrag = new SubscribeFragment();
		// Only the recommend fragment is added at start. The subscribe fragment is added on the
		// first switch to it.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frag_container, recFrag).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sidebar_btn:
			sm.toggle();
			break;
		case R.id.recBtn:
			if (currNav != recBtn) {
				setRecBtn();
			}
			break;
		case R.id.subBtn:
			// Switching to the subscribe tab requires login; otherwise the login dialog is shown
			// and the tab stays as it was.
			if (checkIsLogin()) {
				if (currNav != subBtn) {
					setSubBtn();
				}
			} else {
				GetAlertDialog.GetLoginAlertDialog(this);
			}
			break;
			/**
			 * 点击个人中心
			 */
		case R.id.sidebar_center:
			startActivity(new Intent(RecommendActivity.this,
					MyMemberCenterActivity.class));
			break;
		/**
		 * 点击设置
		 */
		case R.id.sidebar_set:
			startActivity(new Intent(RecommendActivity.this,
					MySettingXXActivity.class));
			break;
		/**
		 * 点击博客
		 */
		case R.id.sidebar_blog:
			Intent intent = new Intent(RecommendActivity.this,
					WebXxActivity.class);
			String url = "http://m." + Consts.site_Domain
					+ "/app/club/blog.html";
			intent.putExtra("url", url);
			intent.putExtra("ftitle", "博客");
			startActivity(intent);
			break;
		/**
		 * 点击论坛
		 */
		case R.id.sidebar_forum:
			startActivity(new Intent(RecommendActivity.this,
					BlankXxActivity.class));
			break;
		/**
		 * 点击实现皮图
		 */
		case R.id.sidebar_randompt:
			startActivity(new Intent(RecommendActivity.this,
					RealizeActivity.class));
			break;
		/**
		 * 点击收藏
		 */
		case R.id.sidebar_collect:
			Intent intent2 = new Intent(RecommendActivity.this,
					WebXxActivity.class);
			String uid = Config.BindId.getBindId(v.getContext());
			String url2;
			// With no bind id, the general favorites page opens. Otherwise the bind id goes into
			// the path, e.g. uid 57 opens /app/favorites/index/57.html.
			if (StringUtils.isEmpty(uid)) {
				url2 = "http://m." + Consts.site_Domain
						+ "/app/favorites/index.html";
			} else {
				url2 = "http://m." + Consts.site_Domain
						+ "/app/favorites/index/" + uid + ".html";
			}
			intent2.putExtra("url", url2);
			intent2.putExtra("ftitle", "收藏");
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	/**
	 * currBtn must already hold a button before this is called.
	 */
	private void setBtnBack(Button now) {
		now.setBackgroundResource(R.drawable.title_btn_is);
		currBtn.setBackgroundResource(R.drawable.title_btn_no);
		now.setTextColor(getResources().getColor(R.color.xx_base_color));
		currBtn.setTextColor(getResources().getColor(R.color.login_txt));
		currBtn = now;
	}

	class NewsCountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.NOTIFICATIONCOUNT)) {
				// The refresh is handed to handler, which was created with the activity, so
				// showCount runs on its looper.
				handler.sendEmptyMessage(0);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showCount();
		}
	};
	private boolean isTouch = false;

	public boolean touchArea() {
		return isTouch;
	}

	public void setTouchArea(boolean isTouch) {
		this.isTouch = isTouch;
	}

	/**
	 * 传递AppID
	 */
	public void getAppId() {
		// Logged-out users trigger nothing. Otherwise the visible tab's page gets the user id,
		// e.g. id 1234 runs ReturnAppId(1234).
		if (checkIsLogin()) {
			int ClientUserId = PacketDigest.instance().getUserId();
			if (currNav == subBtn) {
				subFrag.vv.loadUrl("javascript:ReturnAppId(" + ClientUserId
						+ ")");
			} else {
				recFrag.vv.loadUrl("javascript:ReturnAppId(" + ClientUserId
						+ ")");
			}
		}
	}

	private void setRecBtn() {
		recBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
		subBtn.setBackgroundResource(R.drawable.switch_button_right);
		recBtn.setTextColor(getResources().getColor(R.color.xx_base_color));
		subBtn.setTextColor(getResources().getColor(R.color.white));
		currNav = recBtn;

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Fragments are hidden and shown, not replaced, so both stay alive and keep their WebView
		// state between switches.
		if (!recFrag.isAdded()) {
			transaction.add(R.id.frag_container, recFrag);
		}
		transaction.hide(subFrag).show(recFrag).commit();
	}

	private void setSubBtn() {
		recBtn.setBackgroundResource(R.drawable.switch_button_left);
		subBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
		recBtn.setTextColor(getResources().getColor(R.color.white));
		subBtn.setTextColor(getResources().getColor(R.color.xx_base_color));
		currNav = subBtn;

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!subFrag.isAdded()) {
			transaction.add(R.id.frag_container, subFrag);
		}
		transaction.hide(recFrag).show(subFrag).commit();
	}

	private boolean checkIsLogin() {
		return PacketDigest.instance().isLogined();
	}
}
