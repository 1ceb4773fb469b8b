/*
 * Lists the stored bindings in a pull-to-refresh list, reloading them from BindInfoDataProvider
 * each time the screen resumes. When Config.Sync reports that a refresh is due, or the user pulls
 * down, it broadcasts a bind-list command. The XX_BIND_LIST result is passed through MHandler to
 * refreshBlackData, which reloads the provider and saves the refresh time. Tapping a row opens
 * MemberBindDetailActivity with that row's uid, and the add button opens MemberBindActivity; both
 * pass on the entry value this screen received.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.adapter.BindListAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MemberBindListActivity extends Activity implements AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener, View.OnClickListener {

	/**
	 * The last saved refresh time in milliseconds, read from Config; a value of 0 or less shows no
	 * refresh time.
	 */
	private long time;
	private List<BindInfo> data;
	private BindListAdapter adapter;
	private PullToRefreshListView bindList;
	private BindInfoDataProvider bindProvider;

	private LinearLayout tip;
	private LinearLayout tipyes;
	private DataReceiver dataReceiver;

	private static final int UPDATE_HANDLER_BINDLIST_ID = 1;

	private Handler handler = new MHandler(this);
	private int entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_member_bind);
		findviews();
		getParams_2();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the adapter and provider are rebuilt and the list shows changes
		// made on the bind and detail screens, such as a deleted binding.
		init();
		bindData();
	}

	private void getParams_2() {
		entry = getIntent().getIntExtra("entry", 0);
	}

	private void init() {
		data = new ArrayList<BindInfo>();
		bindProvider = new BindInfoDataProvider(this);
		adapter = new BindListAdapter(this);
		bindList.setAdapter(adapter);
		bindList.setPullToRefreshListViewListener(this);
		// Load-more stays disabled, and onLoadMore does nothing.
		bindList.setPullLoadEnable(false);
	}

	private void bindData() {
		time = Config.BindInfoList.getTime(this);
		if (time > 0) {
			bindList.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}

		// The list jumps to the top before the data is replaced.
		initViewFlow();
		data = bindProvider.list();
		bindViews();

		// 刷新/拉取会员信息
		if (Config.Sync.refreshBindInfoData(this)) {
			// When a refresh is due, the locally stored list is shown first and is replaced when
			// the XX_BIND_LIST result arrives.
			sendBindListCmd();
		} else {
			if (data == null || data.size() < 36) {
				bindList.setPullLoadEnable(false);
			}
		}
	}

	private void refreshBlackData() {
		// The rows come from the provider rather than from the broadcast, so only records already
		// stored when the result is handled are shown.
		data = bindProvider.list();
		bindViews();

		// 保存会员信息刷新时间
		Config.BindInfoList.saveTime(this, System.currentTimeMillis());
		Config.Sync.saveBindInfoTime(this);
		// Uses a fresh currentTimeMillis call, so the header time can differ by a few milliseconds
		// from the saved value.
		bindList.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}

	private void bindViews() {
		// data must be non-null here; an empty list shows the mem_list_no tip instead of rows.
		if (data.size() == 0) {
			tip.setVisibility(View.VISIBLE);
		} else {
			tip.setVisibility(View.GONE);
		}

		// Stops both indicators, so the pull header collapses after both local loads and network
		// results.
		stopLoad();

		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	private void stopLoad() {
		bindList.stopRefresh();
		bindList.stopLoadMore();
	}

	/**
	 * 列表回到顶部
	 */
	private void initViewFlow() {
		// setSelection is called only when the list has child views.
		if (bindList != null && bindList.getChildCount() > 0) {
			bindList.setSelection(0);
		}
	}

	private void findviews() {
		findViewById(R.id.rtset_bind).setOnClickListener(this);
		findViewById(R.id.btnAddBind).setOnClickListener(this);
		bindList = (PullToRefreshListView) findViewById(R.id.list_bind);
		bindList.setOnItemClickListener(this);

		tip = (LinearLayout) findViewById(R.id.mem_list_no);
		TextView mytext = (TextView) findViewById(R.id.mem_list_text);
		String myname = getString(R.string.xx_empty_mem_list);
		// The xx_empty_mem_list string needs one format placeholder, which is filled with
		// Consts.DONGUA_URL.
		myname = String.format(myname, new Object[] { Consts.DONGUA_URL });
		mytext.setText(myname);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.XX_BIND_LIST);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.XX_BIND_LIST)) {
				intent.getIntExtra("num", 0);
				// The reload is done by MHandler calling refreshBlackData, not inside the
				// receiver.
				handler.sendEmptyMessage(UPDATE_HANDLER_BINDLIST_ID);
			}
		}
	}

	private void sendBindListCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_BIND_LIST_SEND);
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rtset_bind:
			finish();
			break;
		case R.id.btnAddBind:
			startActivity(new Intent(this, MemberBindActivity.class).putExtra("entry", entry));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有下拉刷新的头部，位置需减一
		BindInfo info = adapter.getItem(position - 1);
		if (info != null) {
			String uid = info.getUid();
			Intent intent = new Intent(this, MemberBindDetailActivity.class);
			intent.putExtra("id", uid);
			intent.putExtra("entry", entry);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Resets the bind-info sync config before requesting the list; the reply is handled the
		// same way as an automatic refresh.
		Config.Sync.initBindInfoConfig(this);
		sendBindListCmd();
	}

	@Override
	public void onLoadMore() {
	}

	private static class MHandler extends Handler {
		/**
		 * A weak reference means a message arriving after the activity is collected does nothing.
		 */
		WeakReference<MemberBindListActivity> bindClass;

		MHandler(MemberBindListActivity bindListActivity) {
			bindClass = new WeakReference<MemberBindListActivity>(bindListActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			MemberBindListActivity act = bindClass.get();
			if (act != null) {
				switch (msg.what) {
				case UPDATE_HANDLER_BINDLIST_ID:
					act.refreshBlackData();
					break;

				}
			}
		}
	}

}
