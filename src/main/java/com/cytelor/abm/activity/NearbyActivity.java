package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseNearbyBDActivity;
import com.cytelor.abm.adapter.FriendAddAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.NearbyDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;

/**
 * 附近的人：打开时定位，定到位置后向服务器取附近的人（901），列出本地存的附近的人，点击看资料；
 * 碰一碰（903）显示结果，碰上了别人时（推送 305）显示和谁碰上了。
 */
public class NearbyActivity extends BaseNearbyBDActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView txtBump;
	private FriendAddAdapter userAdapter;
	private DataReceiver dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.nearby_activity);
		listView = (ListView) findViewById(R.id.list);
		txtBump = (TextView) findViewById(R.id.txtBump);
		userAdapter = new FriendAddAdapter(this);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(this);
		super.onCreate(savedInstanceState);
		showList();
		initBase();
		locationStart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	@Override
	protected void onDestroy() {
		locationStop();
		super.onDestroy();
	}

	/**
	 * 定到位置后：超过同步间隔时从头取，否则接着上次的 Start_ID 取
	 */
	@Override
	public void loadNearbyList() {
		Config.Sync.refreshLocationData(this);
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.NEARBY_SEND);
		intent.putExtra("start_id", Config.Sync.getLocationStart(this));
		sendBroadcast(intent);
	}

	@Override
	public void getLoacationFail() {
		Toast.makeText(this, R.string.nearby_location_fail, Toast.LENGTH_SHORT).show();
	}

	private void showList() {
		userAdapter.setData(new NearbyDataProvider(this).list(Integer.MAX_VALUE, 0), (byte) 1);
		userAdapter.notifyDataSetChanged();
	}

	public void onBumpClick(View view) {
		sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.BUMP_SEND));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("user_id", userAdapter.getItem(position).getUserId());
		startActivity(intent);
	}

	private void showBumpIntercept(int userId) {
		UserInfo user = new UserDataProvider(this).find(userId);
		String name = user == null ? String.valueOf(userId) : CommonUtil.displayName(user);
		txtBump.setText(getString(R.string.bump_intercept, name));
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.NEARBY_LIST);
		filter.addAction(Consts.Action.BUMP);
		filter.addAction(Consts.Action.BUMP_INTERCEPT);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.NEARBY_LIST)) {
				showList();
			} else if (action.equals(Consts.Action.BUMP)) {
				// 事件 1：已和别人碰上；否则等别人一起碰
				txtBump.setText(intent.getByteExtra("event", (byte) 0) == 1 ? R.string.bump_matched
						: R.string.bump_waiting);
			} else if (action.equals(Consts.Action.BUMP_INTERCEPT)) {
				showBumpIntercept(intent.getIntExtra("user_id", 0));
			}
		}
	}
}
