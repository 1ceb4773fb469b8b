/*
 * Shows recommended users, filtered by a city picked in two steps (province, then city) and by a
 * classification list requested from the service by broadcast. Results live in
 * RecomendFriendData's shared static user list. The inner receiver turns each RECOMEND_FRIEND
 * broadcast into a handler message that rebinds the list. Paging goes in pages of 36: a loading
 * footer stays while the total is a multiple of 36, and idle scrolling onto that footer asks for
 * the next page until a short page sets isloadOver. The same receiver reports friend-request
 * results, with a per-user daily limit kept in Config.Global.
 */
package com.cytelor.abm.activity.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.adapter.FriendAddAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.AreaDataProvider;
import com.cytelor.abm.pojo.Classification;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.sync.RecomendFriendData;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.MultiLineChooseLayout;

import java.util.ArrayList;
import java.util.List;

public class RecomendFriendActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	AreaDataProvider areaDataProvider;
	/**
	 * Message code the receiver posts to ask the handler to rebind the list.
	 */
	private final int SEARCH_UPDATA_HANDLER_ID = 1;

	private List<AreaDataProvider.Area> listProvinceData;
	private List<AreaDataProvider.Area> listCityData;
	private List<Classification.DetailBean> detail;
	private ArrayList<String> areaList;
	private ArrayList<String> classifyList;

	private TextView txtArea;
	private TextView txtClassify, recomend_clear;
	private TextView txtClear;
	private ImageView imgReturn;
	private MultiLineChooseLayout chooseArea;
	private MultiLineChooseLayout chooseClassify;

	private ListView lv_recomend_friend;
	private FriendAddAdapter userAdapter;
	private View loadingView;

	private RecomendFriendData recomendFriendData;
	private DataReceiver dataReceiver;
	/**
	 * Filters passed to search; both stay 0 until the user picks a city or classification, and the
	 * clear action sets them back to 0.
	 */
	private int cityId = 0;
	private int classifyID = 0;
	/**
	 * False until the first RECOMEND_FRIEND broadcast; after that, each such broadcast switches
	 * the empty-state text.
	 */
	private boolean flag = false;
	/**
	 * Index of the last visible list position, footer included, refreshed on every scroll.
	 */
	private int lastItem = 0;
	/**
	 * Set once a page shorter than 36 arrives; while true, idle scrolling requests no more data.
	 */
	private boolean isloadOver = false;
	/**
	 * True until the first non-empty bind.
	 */
	private boolean isFlag = true;

	/**
	 * Defers bindView to a separate message on the thread that created the activity, so it runs
	 * after the receiver's onReceive has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_UPDATA_HANDLER_ID:
				bindView();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.theme_1);
		setContentView(R.layout.activity_recomend_friend);
		findView();
		initCommon();
		// Binds the current contents of the shared user list before any search is made; an empty
		// list shows the notice view instead.
		bindView();
		// Requests the classification list; the classify tab only becomes clickable when
		// getClassify handles the reply.
		sendGetListClassify();
	}

	@Override
	protected void onStart() {
		// Registered on the first onStart and unregistered only in onDestroy, so later onStart
		// calls after a stop keep the same receiver.
		if (dataReceiver == null) {
			registerDataReceiver();
		}
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		unregisterDataReceiver();
		super.onDestroy();
	}

	private void findView() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtArea = (TextView) findViewById(R.id.txtArea);
		txtClassify = (TextView) findViewById(R.id.txtClassify);
		txtClear = (TextView) findViewById(R.id.txtClear);
		lv_recomend_friend = (ListView) findViewById(R.id.lv_recomend_friend);
		chooseArea = (MultiLineChooseLayout) findViewById(R.id.chooseArea);
		chooseClassify = (MultiLineChooseLayout) findViewById(R.id.chooseClassify);
		recomend_clear = (TextView) findViewById(R.id.recomend_clear);
	}

	private void initCommon() {
		recomendFriendData = new RecomendFriendData(this);
		userAdapter = new FriendAddAdapter(this);
		areaDataProvider = new AreaDataProvider(this);
		listProvinceData = areaDataProvider.listProvince();
		lv_recomend_friend.setAdapter(userAdapter);

		txtArea.setOnClickListener(this);
		txtClear.setOnClickListener(this);
		imgReturn.setOnClickListener(this);

		lv_recomend_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight onto the shared user list because there is no header and
				// the footer is added as not selectable.
				int myUserid = PacketDigest.instance().getUserId();
				int userId = RecomendFriendData.getUserList().get(position)
						.getUserId();
				if (userId == myUserid) {
					Toast.makeText(RecomendFriendActivity.this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(RecomendFriendActivity.this,
							UserInfoActivity.class);
					intent.putExtra("user_id", userId);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Rebinds from the shared list. Example: 72 users, a multiple of 36, keeps the footer and
	 * clears isloadOver so the next page can be fetched, while 50 users adds no footer.
	 */
	private void bindView() {
		List<UserInfo> userList = RecomendFriendData.getUserList();
		if (userList != null && userList.size() > 0) {

			if (isFlag) {
				isFlag = false;
			}
			if (userList.size() != 0) {
				if (userList.size() % 36 == 0) {
					isloadOver = false;
					addListFooter();
				}
			}

			lv_recomend_friend.setVisibility(View.VISIBLE);
			userAdapter.setData(userList, (byte) 1);
			userAdapter.notifyDataSetChanged();
			recomend_clear.setVisibility(View.GONE);
		} else {
			recomend_clear.setVisibility(View.VISIBLE);
			lv_recomend_friend.setVisibility(View.GONE);
		}
	}

	private void addListFooter() {
		// The null check inflates the footer once, so repeated binds of full pages do not stack
		// footers.
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(
					R.layout.list_item_loading, null);
			lv_recomend_friend.addFooterView(loadingView, null, false);
		}
	}

	private void removeListFooter(int listSize) {
		// Removes the footer only once per run of pages; nulling loadingView lets addListFooter
		// inflate a fresh one if a later bind needs it.
		if (listSize < 36 && !isloadOver) {
			isloadOver = true;
			if (loadingView != null) {
				lv_recomend_friend.removeFooterView(loadingView);
				loadingView = null;
			}
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		// One receiver handles search results, the classification list and friend-request
		// outcomes.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.RECOMEND_FRIEND);
		filter.addAction(Consts.Action.LIST_CLASSIFICATION);
		filter.addAction(Consts.Action.ADD_FRIENDS);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		private void showTip(int tipId) {
			Toast toast = Toast.makeText(RecomendFriendActivity.this, tipId,
					Toast.LENGTH_SHORT);
			toast.show();
		}

		/**
		 * Handles a friend-request reply keyed by user_id: status 0 (also the default when the
		 * extra is missing) reports failure, 2 reports an unknown user, and other values are
		 * ignored.
		 */
		private void addFriendResult(Intent intent) {
			int userId = intent.getIntExtra("user_id", 0);
			int num = Config.Global.getFriendAddNum(
					RecomendFriendActivity.this, userId);
			long lastestTime = Config.Global.getFriendAddLastestTime(
					RecomendFriendActivity.this, userId);
			byte result = intent.getByteExtra("status", (byte) 0);
			switch (result) {
			case 0:
				showMessage(R.string.apply_add_friend_fail);
				break;
			case 1:
				num++;
				// Example: a stored count of 3 and a last request 2 hours ago give num 4 inside
				// 86,400,000 ms, so the limit message shows and nothing is saved; if the last
				// request was over a day ago, count 4 and the current time are stored and the
				// result is set to RESULT_OK.
				if (System.currentTimeMillis() - lastestTime < 24 * 60 * 60 * 1000
						&& num > 3) {
					showMessage(R.string.apply_add_friend_num_fail);
				} else {
					showMessage(R.string.apply_add_friend_success);
					Config.Global.setFriendAddNum(RecomendFriendActivity.this,
							userId, num);
					Config.Global.setFriendAddLastestTime(
							RecomendFriendActivity.this, userId,
							System.currentTimeMillis());
					RecomendFriendActivity.this.setResult(RESULT_OK);
				}
				break;
			case 2:
				showMessage(R.string.user_not_exits);
				break;
			default:
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.LIST_CLASSIFICATION)) {
				String data = intent.getStringExtra("classification");
				getClassify(data);
			} else if (action.equals(Consts.Action.RECOMEND_FRIEND)) {
				// The first result broadcast keeps the initial notice text; later ones replace it
				// with a different string.
				if (flag) {
					recomend_clear.setText(R.string.recomend_noticet);
				} else {
					flag = true;
				}

				// A missing num counts as 0, a short page; removeListFooter runs before the
				// handler's bindView, so the rebind already sees isloadOver set.
				int num = intent.getIntExtra("num", 0);
				if (num < 36) {
					removeListFooter(0);
				}
				handler.sendEmptyMessage(SEARCH_UPDATA_HANDLER_ID);
			} else if (action.equals(Consts.Action.ADD_FRIENDS)) {
				addFriendResult(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imgReturn:
			finish();
			break;
		case R.id.txtArea:
			// Only one chooser panel shows at a time; opening one hides the other.
			chooseClassify.setVisibility(View.GONE);
			showProvinceLayout();
			break;
		// Reachable only after getClassify has set detail and attached this listener.
		case R.id.txtClassify:
			chooseArea.setVisibility(View.GONE);
			showClassifyLayout();
			break;
		case R.id.txtClear:
			resetChoose();
			break;
		default:
			break;
		}
	}

	/**
	 * Clears both filters and hides the list and choosers, but starts no search and leaves the
	 * shared user list as it is.
	 */
	private void resetChoose() {
		cityId = 0;
		classifyID = 0;
		chooseArea.cancelAllSelectedItems();
		chooseClassify.cancelAllSelectedItems();
		txtArea.setText(R.string.recomend_area);
		txtArea.setTextColor(getResources().getColor(R.color.master_name));
		txtClassify.setText(R.string.recomend_classfy);
		txtClassify.setTextColor(getResources().getColor(R.color.master_name));
		recomend_clear.setText(R.string.recomend_notice);
		recomend_clear.setVisibility(View.VISIBLE);
		chooseArea.setVisibility(View.GONE);
		chooseClassify.setVisibility(View.GONE);
		lv_recomend_friend.setVisibility(View.GONE);
	}

	private void showClassifyLayout() {
		chooseClassify.setVisibility(View.VISIBLE);
		// Rebuilt from detail on each open, so chooser positions line up with detail indices in
		// the click handler below.
		classifyList = new ArrayList<String>();
		classifyList.clear();
		if (detail.size() > 0) {
			for (Classification.DetailBean detailBean : detail) {
				classifyList.add(detailBean.getName());
			}
		}
		chooseClassify.setList(classifyList);
		chooseClassify.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {

			@Override
			public void onItemClick(int position, String itemKey) {
				Classification.DetailBean detailBean = detail.get(position);
				classifyID = detailBean.getID();
				txtClassify.setTextColor(getResources().getColor(
						R.color.titlebar));
				txtClassify.setText(detailBean.getName());
				chooseClassify.setVisibility(View.GONE);
				// The scroll listener is attached only once a search starts, so nextData is never
				// called before a first search.
				registerScrollListener();
				// Searches with the current city filter, which is still 0 if no city was picked.
				recomendFriendData.search(cityId, classifyID);
			}
		});
	}

	private void showMessage(int stringId) {
		Toast.makeText(RecomendFriendActivity.this, stringId, Toast.LENGTH_LONG)
				.show();
	}

	private void registerScrollListener() {
		lv_recomend_friend.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits at position getCount(), right after the last user row, so this fires
		// only when the footer is the last visible item. Example: with 36 users the footer is at
		// 36, and an idle stop with it at the bottom fetches the next page; without a footer the
		// last index is at most 35.
		if (lastItem == userAdapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE && !isloadOver) {
			recomendFriendData.nextData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	private void getClassify(String data) {
		// Empty or unparseable JSON leaves an empty list, so the classify chooser opens with no
		// items rather than failing.
		if (TextUtils.isEmpty(data)) {
			detail = new ArrayList<Classification.DetailBean>();
		} else {
			Gson gson = new Gson();
			try {
				Classification classification = gson.fromJson(data,
						Classification.class);
				detail = classification.getDetail();
			} catch (Exception e) {
				detail = new ArrayList<Classification.DetailBean>();
			}
		}
		// Enabling the tab only here ensures detail is set before showClassifyLayout reads it.
		txtClassify.setOnClickListener(this);
	}

	private void sendGetListClassify() {
		// Sent to the service action with the request in the command extra; the receiver handles
		// LIST_CLASSIFICATION broadcasts carrying a classification JSON extra.
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.LIST_CLASSIFICATION);
		sendBroadcast(intent);
	}

	/**
	 * First step of the area pick: tapping a province swaps the same chooser to that province's
	 * cities, and showCityLayout replaces this item listener.
	 */
	private void showProvinceLayout() {
		chooseArea.setVisibility(View.VISIBLE);
		areaList = new ArrayList<String>();
		areaList.clear();
		if (listProvinceData.size() > 0) {
			for (AreaDataProvider.Area area : listProvinceData) {
				areaList.add(area.getName());
			}
		}
		chooseArea.setList(areaList);
		chooseArea.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {

			@Override
			public void onItemClick(int position, String itemKey) {
				listCityData = areaDataProvider
						.listCity(listProvinceData.get(position).getId());
				showCityLayout();
			}
		});

	}

	/**
	 * Second step: a city tap sets cityId, shows the city name on the area tab and searches with
	 * both filters; the next area-tab tap starts again from provinces.
	 */
	private void showCityLayout() {
		areaList = new ArrayList<String>();
		areaList.clear();
		if (listCityData.size() > 0) {
			for (AreaDataProvider.Area area : listCityData) {
				areaList.add(area.getName());
			}
		}
		chooseArea.setList(areaList);
		chooseArea.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {

			@Override
			public void onItemClick(int position, String itemKey) {
				cityId = listCityData.get(position).getId();
				txtArea.setTextColor(getResources().getColor(R.color.titlebar));
				txtArea.setText(listCityData.get(position).getName());
				chooseArea.setVisibility(View.GONE);
				registerScrollListener();
				recomendFriendData.search(cityId, classifyID);
			}
		});

	}

}
