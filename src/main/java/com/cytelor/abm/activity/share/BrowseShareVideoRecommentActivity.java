/*
 * Shows a pull-to-refresh list of share items for category -1, read from a local provider in pages
 * of 12. Network loads are requested by broadcasting a command to the service action. Results come
 * back as a SHARE_LIST broadcast that the receiver turns into a handler message, and the handler
 * re-reads the local provider. The receiver is registered in onStart and unregistered in onStop,
 * so updates arrive only while the activity is visible. Tapping an item opens
 * BrowseShareVideoActivity with that share's id.
 */
package com.cytelor.abm.activity.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.RecommentAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ShareListDataProvider;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrowseShareVideoRecommentActivity extends BaseActivity implements PullToRefreshListView.PullToRefreshListViewListener, AdapterView.OnItemClickListener {
	
	/**
	 * Holds the activity only through a weak reference, so a queued message does not keep a
	 * finished activity alive.
	 */
	private Handler handler = new MHandler(this);
	
	/**
	 * Last saved refresh time in milliseconds; a value of zero or less means none has been stored.
	 */
	private long time;
	
	private ShareListDataProvider shareListData;
	private List<ShareInfo> data;
	private RecommentAdapter adapter;
	private DataReceiver dataReceiver;
	
	private PullToRefreshListView listRecomment;
	
	/**
	 * Message code the receiver posts; its arg1 is 1 for a first-page reload and 0 for an append.
	 */
	private static final int UPTADE_HANDLER_ID = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_share_video_recomment);
		findViews();
		initCommon();
		bindData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(18);
		super.onResume();
		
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
	
	private void findViews() {
		listRecomment = (PullToRefreshListView)findViewById(R.id.list);
		listRecomment.setOnItemClickListener(this);
	}
	
	private void initCommon() {
		adapter = new RecommentAdapter(this);
		listRecomment.setAdapter(adapter);
		data = new ArrayList<ShareInfo>();
		shareListData = new ShareListDataProvider(this);
		listRecomment.setPullToRefreshListViewListener(this);
		listRecomment.setPullLoadEnable(true);
	}
	
	private void bindData() {
		// The saved time is shown only when positive, so a first launch shows no refresh label.
		time = Config.Recomment.getTime(this);
		if (time > 0) {
			listRecomment.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		// Loads the first local page of 12 from offset 0; fewer than 12 rows means no further
		// page, so load-more is switched off.
		data = shareListData.list((byte) -1, 12, 0);
		if (data == null || data.size() < 12) {
			listRecomment.setPullLoadEnable(false);
		}
		bindViews();
		// A server request from start id 0 is sent only when this sync check returns true;
		// otherwise the local rows stay as shown.
		boolean b = Config.Sync.refreshShareData(this, (byte) -1);
		if (b) {
			loadShareList(-1, 0);
		}
	}
	
	/**
	 * first == 1 replaces the list with the first page; any other value appends the next page,
	 * using the current size as the offset, so with 24 rows loaded the query starts at 24.
	 */
	private void refreshData(int first) {
		if (first == 1) {
			data = shareListData.list((byte) -1, 12, 0);
		} else {
			List<ShareInfo> list = shareListData.list((byte) -1, 12, data.size());
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		bindViews();
	}
	
	/**
	 * Every rebind also ends both spinners and stamps the current time as the refresh time.
	 */
	private void bindViews() {
		stopLoad();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}
	
	private void stopLoad() {
		listRecomment.stopRefresh();
		listRecomment.stopLoadMore();
		// The time is saved before being shown, so the next onCreate picks it up in bindData.
		Config.Recomment.saveTime(this, System.currentTimeMillis());
		listRecomment.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SHARE_LIST);
		filter.addAction(Consts.Action.TCP_NET_ERROR);
		filter.addAction(Consts.Action.TCP_SEND_FAIL);
		registerReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	public void onReturnBtnClick(View v) {
		finish();
	}
	
	private static class MHandler extends Handler {
    	
		WeakReference<BrowseShareVideoRecommentActivity> shareClass;
		 
        public MHandler(BrowseShareVideoRecommentActivity shareActivity) {
            this.shareClass = new WeakReference<BrowseShareVideoRecommentActivity>(shareActivity);
         }
 
        @Override
        public void handleMessage(Message msg) {
        	// If the activity has been collected, the message is dropped without effect.
        	BrowseShareVideoRecommentActivity share = shareClass.get();
            if (null != share) {
                switch (msg.what) {
                case UPTADE_HANDLER_ID:
                	
                	share.refreshData(msg.arg1);
                	
                    break;
                default:
                    break;
                }
            }
        }
    }
	
	/**
	 * t is the category id and startid the id to page from; 0 asks for the list from the start.
	 */
	private void loadShareList(int t, long startid) {
		Intent cmd = new Intent(Consts.Action.SERVICE);
		cmd.putExtra("command", Consts.CommandSend.SHARE_LIST_SEND);
		cmd.putExtra("category_id", t);
		cmd.putExtra("start_id", startid);
		sendBroadcast(cmd);
	}
	
	class DataReceiver extends BroadcastReceiver {
		
		private void showTip(int resId) {
			Toast.makeText(BrowseShareVideoRecommentActivity.this, resId, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.SHARE_LIST)) {
				// Only broadcasts whose flag is -1, which is also the default when the extra is
				// absent, update this list.
				byte type = intent.getByteExtra("flag", (byte) -1);
				if (type == -1) {
					
					int num = intent.getIntExtra("num", 0);
					// A reply with fewer than 12 rows means the server has no more, so load-more
					// is disabled; a full page of 12 or more re-enables it.
					if (num < 12) {
						listRecomment.setPullLoadEnable(false);
					} else {
						listRecomment.setPullLoadEnable(true);
					}
					//判断是否是首次加载，如果是首次加载，则先从数据库拉取数据显示
					boolean first = intent.getBooleanExtra("status", false);
					
					// The reload goes through the handler rather than running here; arg1 carries 1
					// when status is true and 0 otherwise.
					handler.obtainMessage(UPTADE_HANDLER_ID, first ? 1 : 0, 0).sendToTarget();
				}
			} else if (action.equals(Consts.Action.TCP_NET_ERROR) || action.equals(Consts.Action.TCP_SEND_FAIL)) {
				showTip(R.string.net_error);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position is shifted down by one before indexing data, so position 1 opens
		// data[0].
		int shareId = data.get(arg2 - 1).getShareId();
		Intent i = new Intent(this, BrowseShareVideoActivity.class);
		i.putExtra("share_id", shareId);
		startActivity(i);
	}

	@Override
	public void onRefresh() {
		// Resets the sync state for category -1 before asking the server for the list from start
		// id 0.
		Config.Sync.initShareInfoConfig(this, (byte) -1);
		loadShareList(-1, 0);
	}
	
	@Override
	public void onLoadMore() {
		// Takes the next local page first; the server is asked only when no local rows remain,
		// starting from the stored share start id.
		List<ShareInfo> list = shareListData.list((byte) -1, 12, data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			loadShareList(-1, Config.Sync.getShareStart(this, (byte) -1));
		}
	}
	
}
