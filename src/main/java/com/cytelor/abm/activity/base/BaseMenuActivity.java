/*
 * Base screen for activities that share a bottom menu bar. The protected menu field must already
 * hold a value when onCreate runs, for example from a subclass field initializer, because the
 * matching tab button is highlighted only at that point. Each tab click handler checks
 * CurrentActivity against that tab's id. Some tabs also require a login. The handler then starts
 * the target screen with a fade and finishes this one. While the screen is resumed, a receiver
 * turns talk-update broadcasts into a main-thread handler message.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.BlankXxActivity;
import com.cytelor.abm.activity.BusinessActivity;
import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.activity.share.RealizeActivity;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.service.CurrentActivity;
import com.cytelor.abm.util.Consts;
import com.cytelor.util.GetAlertDialog;

@SuppressLint("HandlerLeak")
public class BaseMenuActivity extends BaseActivity {
	
	/**
	 * Tab this screen belongs to. It is read only once, by setSelectMenu during onCreate, so
	 * changing it later does not change the highlighted button.
	 */
	protected BottomMenus menu;
	private BaseDataReceiver baseDataReceiver;
	private final static int TALKS_REFRESH_HANDLER = 998;
	protected int realizesId = 0;
	private ImageView realizes;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setSelectMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerBaseDataReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes 0 to BaseActivity's setCurrentActivity each time the screen leaves the
		// foreground, before the receiver is released.
		setCurrentActivity(0);
		unregisterBaseDataReceiver();
	}
	
	// core method start
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so the default Activity key handling is skipped for
		// every key. A first Back press (repeat count 0) sends the whole task to the background
		// instead of finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			moveTaskToBack(true);
		}
		return false;
	}
	
	/**
	 * Maps the menu value to its button id. It does nothing when menu is null or the layout has no
	 * such button.
	 */
	private void setSelectMenu() {
		// set select menu
		if (menu != null) {
			int id = 0;
			switch (menu) {
			case News:
				id = R.id.menu_news;
				break;
			case Friend:
				id = R.id.menu_friend;
				break;
			case Realize:
				id = R.id.menu_realize;
				break;
			case Business:
				id = R.id.menu_business;
				break;
			case Me:
				id = R.id.menu_me;
				break;
			}
			if (id > 0) {
				TextView menuButton = (TextView) findViewById(id);
				if (menuButton != null) {
					// News is only marked selected and stays clickable. Every other tab is also
					// disabled. For example, with menu == Business, menu_business is selected and
					// disabled, so tapping the current tab does nothing.
					switch (menu) {
					case News:
						menuButton.setSelected(true);
						break;
					default:
						menuButton.setSelected(true);
						menuButton.setEnabled(false);
						break;
					}
				}
			}
		}
	}
	// core method end

	// data core start
	private void registerBaseDataReceiver() {
		// A fresh receiver is created on every resume. It pairs with the unregister in onPause, so
		// each registration is released once.
		baseDataReceiver = new BaseDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.UPDATE_BASEACTIVITY_TALKS);
		registerReceiver(baseDataReceiver, filter);
	}

	private void unregisterBaseDataReceiver() {
		unregisterReceiver(baseDataReceiver);
	}

	class BaseDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ation = intent.getAction();
			if (ation.equals(Consts.Action.UPDATE_BASEACTIVITY_TALKS))
				handler.sendEmptyMessage(TALKS_REFRESH_HANDLER);
		}
	}
	
	// data core end
	// handler start
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int w = msg.what;
			switch (w) {
			case TALKS_REFRESH_HANDLER:
				break;
			}
		}
	};

	// handler end

	public void onMenuNewsClick(View view) {
		// The target starts only when isCurrentActivity is false for this tab's id. finish() then
		// removes this screen, so tab screens replace each other instead of stacking up.
		if (!CurrentActivity.isCurrentActivity(23)) {
			Intent i = new Intent(BaseMenuActivity.this,
					RecommendActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
	}

	public void onMenuFriendClick(View view) {
		if (!CurrentActivity.isCurrentActivity(1)) {
			// Friend, Realize, Blank and Me show the login dialog when logged out. News and
			// Business open without a login check.
			if (!checkIsLogin()) {
				GetAlertDialog
						.GetLoginAlertDialog(BaseMenuActivity.this);
			} else {
				Intent i = new Intent(BaseMenuActivity.this,
						MessageActivity.class);
				startActivity(i);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}
	}

	public void onMenuRealizeClick(View view) {
		if (!CurrentActivity.isCurrentActivity(17)) {
			if (!checkIsLogin()) {
				GetAlertDialog
						.GetLoginAlertDialog(BaseMenuActivity.this);
			} else {
				Intent i = new Intent(BaseMenuActivity.this,
						RealizeActivity.class).putExtra("entry", RecommendActivity.class.getSimpleName());
				startActivity(i);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}
	}

	/**
	 * Like the other handlers, this acts unless isCurrentActivity(17) holds, the same id the
	 * Realize handler tests.
	 */
	public void onMenuBlankClick(View view) {
		if (!CurrentActivity.isCurrentActivity(17)) {
			if (!checkIsLogin()) {
				GetAlertDialog
						.GetLoginAlertDialog(BaseMenuActivity.this);
			} else {
				Intent i = new Intent(BaseMenuActivity.this,
						BlankXxActivity.class);
				startActivity(i);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}
	}

	public void onMenuBusinessClick(View view) {
		if (!CurrentActivity.isCurrentActivity(24)) {
			Intent i = new Intent(BaseMenuActivity.this,
					BusinessActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
	}

	public void onMenuMeClick(View view) {
		if (!CurrentActivity.isCurrentActivity(22)) {
			if (!checkIsLogin()) {
				GetAlertDialog
						.GetLoginAlertDialog(BaseMenuActivity.this);
			} else {
				Intent i = new Intent(BaseMenuActivity.this,
						MyInfoXXActivity.class);
				startActivity(i);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}
	}
	
	private boolean checkIsLogin() {
		// Login state comes from the PacketDigest singleton at click time, so it is not cached
		// here.
		return PacketDigest.instance().isLogined();
	}
	
}
