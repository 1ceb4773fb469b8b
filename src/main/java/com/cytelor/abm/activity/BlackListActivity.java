package com.cytelor.abm.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.BlackListAdapter;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.sync.SyncBlacklist;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 黑名单管理：列出被拉黑的用户，点击可移出黑名单。
 */
public class BlackListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int REFRESH_HANDLER_ID = 1;

	private ListView listBlack;
	private BlackListAdapter adapter;
	private BlacklistDataProvider blacklistData;
	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;
	private Handler handler = new MHandler(this);

	private static class MHandler extends Handler {
		WeakReference<BlackListActivity> outerClass;

		MHandler(BlackListActivity activity) {
			outerClass = new WeakReference<BlackListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BlackListActivity act = outerClass.get();
			if (act != null && msg.what == REFRESH_HANDLER_ID) {
				act.bindData();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_activity);
		listBlack = (ListView) findViewById(R.id.list);
		blacklistData = new BlacklistDataProvider(this);
		adapter = new BlackListAdapter(this);
		listBlack.setAdapter(adapter);
		listBlack.setOnItemClickListener(this);
		// 超过同步间隔时向服务器重新取黑名单
		new SyncBlacklist(this).sync();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCurrentActivity(20);
		bindData();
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

	private void bindData() {
		adapter.setData(blacklistData.list());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final UserInfo userInfo = adapter.getItem(position);
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip)
				.setMessage(getString(R.string.blacklist_remove) + " " + CommonUtil.displayName(userInfo))
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgress();
						ShareOperate.removeBlack(BlackListActivity.this, userInfo.getUserId());
					}
				}).setNegativeButton(R.string.cancel, null).create().show();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.net_instability),
					getString(R.string.progress_tip), getString(R.string.requesting));
		}
		progressDialog.show();
	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.BLACK_LIST);
		filter.addAction(Consts.Action.REMOVE_BLACKLIST);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.REMOVE_BLACKLIST)) {
				cancelProgressDialog();
				byte result = intent.getByteExtra("result", (byte) 1);
				Toast.makeText(BlackListActivity.this,
						result == 1 ? R.string.remove_black_success : R.string.remove_black_fail,
						Toast.LENGTH_SHORT).show();
			}
			handler.sendEmptyMessage(REFRESH_HANDLER_ID);
		}
	}
}
