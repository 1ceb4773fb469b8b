/*
 * Searches for users by ID, name or product and shows the results 36 at a time. When a search
 * finds nothing, it shows a recommended-friends panel instead. A search click checks the input,
 * clears the old results and asks LoadSearchData to fetch. Replies come as broadcasts to
 * DataReceiver, which posts handler messages that rebind the list or show recommendations. A
 * loading footer stays at the list end while the last page was full, and stopping a scroll on it
 * requests the next page. The receiver is live only between onStart and onStop.
 */
package com.cytelor.abm.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.friend.RecomendFriendActivity;
import com.cytelor.abm.adapter.FriendAddAdapter;
import com.cytelor.abm.adapter.RecomendFsAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.enumeration.SearchTypes;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.sync.LoadSearchData;
import com.cytelor.abm.sync.RecomendFriendData;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchUserActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnTouchListener {
	/**
	 * Value of the "flag" intent extra that selects user search, and the only code for which
	 * bindView loads results into the adapter.
	 */
	public static final byte USER_CODE = 1;

	private ListView listView;
	private EditText etxtAccount;
	private TextView txtTitle;

	/**
	 * Set by onScroll; it equals the adapter count exactly when the footer row, which sits one
	 * past the last result, is on screen.
	 */
	private int lastItem = 0;
	private View loadingView;

	private LoadSearchData loadSearchData;
	private UserDataProvider userData;

	/**
	 * Becomes true when a page of fewer than 36 results arrives; it blocks next-page requests
	 * until bindView sees a full page again.
	 */
	private boolean isloadOver = false;
	
	private byte searchType = SearchTypes.ID.getValue();
	private byte currentCode = USER_CODE;
	
	
	private DataReceiver dataReceiver;
	
	//跳跃到个人详情时是否进行后续处理
	private boolean flag = true;
	
	private String inputStr;

	/**
	 * Mode of the previous search; -1 before the first one, so the first search never resets the
	 * start id.
	 */
	private byte lastSearchType = -1;
	
	private TextView more_recomend;
	private ListView list_recomend;
	private RecomendFsAdapter recomendFsAdapter;
	private RadioGroup rg_serach;
	
	private RadioButton id_serach;
	private RadioButton name_serach;
	private RadioButton product_serach;
	private LinearLayout ll_recomend_friend;
	
	private FriendAddAdapter userAdapter;
	
	private RecomendFriendData recomendFriendData;
	private MyProgressDialog progressDialog;
	
	/**
	 * Handler message codes: dismiss the progress dialog, rebind the search results, show
	 * recommendations.
	 */
	private final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;
	private final int SEARCH_UPDATA_HANDLER_ID = 2;
	private final int SHOW_RECOMEND_FRIEND = 3;
	
	/**
	 * Result count carried by the last USER_SEARCH broadcast for the current code.
	 */
	private int getNum = 0;
	
	/**
	 * Created on the activity's thread, so messages posted by the receiver run on the main looper
	 * after the current onReceive returns.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
				cancelSearching();
				break;
			case SEARCH_UPDATA_HANDLER_ID:
				// A search reply swaps the recommendation panel for the result list before
				// rebinding.
				ll_recomend_friend.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				bindView();
				break;
			case SHOW_RECOMEND_FRIEND:
				showRecomendFriend();
				break;
			default:
				break;
			}
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_activity);
		findViews();
		// Reads currentCode from the intent, which must happen before bindView because bindView
		// switches on it.
		initUiStatus();

		// 添加Footer，Footer需要在setAdater之前添加
		addListFooter();

		initCommond();
		bindView();
		registerScrollListener();

	}

	@Override
	protected void onStart() {
		// A new receiver is registered each start and removed in onStop. Recommendations are
		// requested only while flag is true, so coming back from a user's detail page (flag false)
		// keeps the current view.
		registerDataReceiver();
		if(flag) {
			recomendFriendData.search(0,0);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog first; LoadSearchData.clear() then drops the results shared through
		// its static accessors, so the next visit starts empty.
		cancelSearching();
		super.onDestroy();
		LoadSearchData.clear();
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.list);
		etxtAccount = (EditText) this.findViewById(R.id.etxtAccount);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		ll_recomend_friend = (LinearLayout) findViewById(R.id.ll_recomend_friend);
		more_recomend = (TextView) findViewById(R.id.more_recomend);
		list_recomend = (ListView) findViewById(R.id.list_recomend);
		rg_serach = (RadioGroup) findViewById(R.id.rg_serach);
		id_serach = (RadioButton) findViewById(R.id.id_serach);
		name_serach = (RadioButton) findViewById(R.id.name_serach);
		product_serach = (RadioButton) findViewById(R.id.product_serach);
	}

	private void initUiStatus() {
		// Overwrites the USER_CODE default. A missing extra gives 0, which leaves the title and
		// hint unchanged and makes bindView skip loading results.
		currentCode = getIntent().getByteExtra("flag", (byte) 0);

		switch (currentCode) {
		case 1:
			txtTitle.setText(R.string.search_friend_add);
			etxtAccount.setHint(R.string.friend_add_hint);
			break;
		default:
			break;
		}
	}

	private void initCommond() {
		recomendFriendData = new RecomendFriendData(this);
		userAdapter = new FriendAddAdapter(this);	
		recomendFsAdapter = new RecomendFsAdapter(this);
		listView.setOnItemClickListener(this);
		loadSearchData = new LoadSearchData(this);
		userData = new UserDataProvider(this);
		list_recomend.setAdapter(recomendFsAdapter);
		listView.setAdapter(userAdapter);
		listView.setOnTouchListener(this);
		
		// Indexes into RecomendFriendData's list. Your own entry only shows a toast; any other
		// opens the detail page with flag cleared, so onStart on return skips a new recommendation
		// request.
		list_recomend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int myUserid = PacketDigest.instance().getUserId();
				
				int userId = RecomendFriendData.getUserList().get(position).getUserId();
				if (userId == myUserid) {//自己的Id不能加自己为好友
					Toast.makeText(SearchUserActivity.this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
					return;
				}
				//跳跃到个人详情时是否进行后续处理
				flag = false;
				Intent intent = new Intent(SearchUserActivity.this, UserInfoActivity.class);
				intent.putExtra("user_id", userId);
				startActivity(intent);
			}
		});
		
		more_recomend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting flag makes recommendations reload, and the panel able to show again,
				// when the user returns from the full recommendation screen.
				flag = true;
				ll_recomend_friend.setVisibility(View.GONE);
				Intent intent = new Intent(SearchUserActivity.this, RecomendFriendActivity.class);
				startActivity(intent);
			}
		});
		
		rg_serach.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the hint and searchType change here. The new mode takes effect at the next
				// search, where a change from lastSearchType resets the start id.
				switch(checkedId) {
				
				case R.id.id_serach:
					etxtAccount.setHint(R.string.friend_add_hint);
					searchType = SearchTypes.ID.getValue();
					break;
					
				case R.id.name_serach:
					etxtAccount.setHint(R.string.name_serach);
					searchType = SearchTypes.NAME.getValue();
					break;
					
					
				case R.id.product_serach:
					etxtAccount.setHint(R.string.product_serach);
					searchType = SearchTypes.PRUDUCT.getValue();
					break;
				}
			}
		});
		
	}
	
	/**
	 * Builds the dialog once with the 30*1000 value and the instability text; later calls only
	 * replace the message before showing it again.
	 */
	private void createProgressDialog(int tip) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30*1000, this.getString(R.string.net_instability),
					this.getString(R.string.progress_tip),getString(tip));
		} else {
			progressDialog.setMessage(getString(tip));
		}
		progressDialog.show();
	}

	/**
	 * A non-zero list size that is a multiple of 36 means the last page was full, so loading is
	 * enabled again and the footer restored. For example, 72 results bring the footer back and 50
	 * leave things unchanged.
	 */
	private void bindView() {
		switch (currentCode) {
		case USER_CODE:
			List<UserInfo> userList = LoadSearchData.getUserList();
			if (userList.size() != 0 && userList.size() % 36 == 0) {
				isloadOver = false;
				addListFooter();
			}
			userAdapter.setData(userList,currentCode);
			break;
		}
		userAdapter.notifyDataSetChanged();
	}

	private void registerScrollListener() {
		listView.setOnScrollListener(this);
	}

	private void addListFooter() {
		// The null check keeps at most one footer; removeListFooter nulls the view, so a later
		// call inflates a fresh one.
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(
					R.layout.list_item_loading, null);
			listView.addFooterView(loadingView);
		}
	}

	private void removeListFooter(int listSize) {
		// The receiver passes 0 to force removal, and isloadOver turns repeat calls into no-ops.
		if (listSize < 36 && !isloadOver) {
			isloadOver = true;
			if (loadingView != null) {
				listView.removeFooterView(loadingView);
				loadingView = null;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 当前页显示的位置
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 到达底部，没有在加载新数据，则加载
		if (lastItem == userAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !isloadOver) {
			loadSearchData.nextData(currentCode,searchType);
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onReturnBtnClick(View view) {
		finish();
	}

	/**
	 * 搜索界面搜索用户操作
	 * 
	 * @param view
	 */
	public void onFriendSearchClick(View view) {
		inputStr= etxtAccount.getText().toString().trim();
		
		//输入数字判断
		try {
			int uid;
			// Only the ID search requires a number; for a non-numeric ID the catch shows the error
			// toast and sends no search.
			if(rg_serach.getCheckedRadioButtonId() == R.id.id_serach) {
				// An empty ID input also fails to parse and gets the input-error toast, not the
				// empty-input one. Name and product input skip parsing and reach the empty check
				// below.
				uid = Integer.parseInt(inputStr);
				if(!CommonUtil.isUserId(uid)){
					showMessage(R.string.find_user_input_error);
					return;
				}
			}
		} catch (Exception e) {
			showMessage(R.string.find_user_input_error);
			return;
		}
		if (StringUtils.isNotEmpty(inputStr)) {
			// The list is scrolled to the top, emptied and rebound before the request goes out, so
			// old results vanish while the new search runs. The start id is reset to 0 only when
			// the mode changed since the previous search.
			createProgressDialog(R.string.find_friend_tip);
			initViewFlow();
			LoadSearchData.clear(currentCode);
			bindView();
			if (lastSearchType != -1 && lastSearchType != searchType) {
				LoadSearchData.setStartId(currentCode, 0L);
			}
			loadSearchData.search(currentCode, inputStr, searchType);
			lastSearchType = searchType;
		} else {
			showMessage(R.string.find_user_input_empty);
		}
	}
	
	private void initViewFlow() {
		// Selection is moved only when the list has rows on screen.
		if(listView != null && listView.getChildCount() > 0){
			listView.setSelection(0);
		}
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.USER_SEARCH);
		filter.addAction(Consts.Action.ADD_FRIENDS);
		filter.addAction(Consts.Action.TCP_NET_ERROR);
		filter.addAction(Consts.Action.TCP_SEND_FAIL);
		filter.addAction(Consts.Action.RECOMEND_FRIEND);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	private void showRecomendFriend() {
		// The panel replaces the result list only while flag is set. The adapter is updated only
		// for a non-empty list, so an empty reply keeps the previous entries.
		if(flag) {
			ll_recomend_friend.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		List<UserInfo> recomendList = RecomendFriendData.getUserList();
		if (recomendList.size() > 0) {
			recomendFsAdapter.setData(recomendList);
			recomendFsAdapter.notifyDataSetChanged();
		}
	}
	
	private void showMessage(int stringId) {
		Toast.makeText(SearchUserActivity.this, stringId, Toast.LENGTH_LONG)
			.show();
	}
	
	private void cancelSearching() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) cancels the dialog and finishes; repeats
		// from a held key are ignored.
		if((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)){
			cancelSearching();
			finish();
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftGone();
		return super.onTouchEvent(event);
	}
	private void hideSoftGone() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the search field's window; both the activity and the list touch
		// handlers call this.
		imm.hideSoftInputFromWindow(etxtAccount.getWindowToken(), 0);
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int myUserid = PacketDigest.instance().getUserId();
		
		List<UserInfo> userList = LoadSearchData.getUserList();
		// Positions at or past the list size belong to the footer row, so clicks there do nothing.
		if (position >= userList.size()) {
			return;
		}
		int userId = userList.get(position).getUserId();
		if (userId == myUserid) {//自己的Id不能加自己为好友
			Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			return;
		}
		//跳跃到个人详情时是否进行后续处理
		flag = false;
		Intent intent = new Intent(SearchUserActivity.this, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftGone();
		// Returning false lets the list still handle the touch for scrolling and item clicks.
		return false;
	}
	
	class DataReceiver extends BroadcastReceiver {

		/**
		 * Status 0 means failure, 1 success, 2 no such user. On success the count stored under the
		 * broadcast's user_id is raised. If the last recorded add is under 86400000 ms old and the
		 * new count exceeds 3, only a limit toast shows and nothing is saved. Example: a stored 3
		 * with the last add 2 h ago gives 4, so the limit toast shows. Otherwise the count and
		 * current time are saved and RESULT_OK is set.
		 */
		private void addFriendResult(Intent intent) {
			int userId = intent.getIntExtra("user_id", 0);
			int friendAddNum = Config.Global.getFriendAddNum(SearchUserActivity.this,userId);
			final long friendAddLastestTime = Config.Global.getFriendAddLastestTime(SearchUserActivity.this, userId);
			byte result = intent.getByteExtra("status", (byte)0);
			switch (result) {
			case 0:
				showMessage(R.string.apply_add_friend_fail);
				break;
			case 1:
				friendAddNum = friendAddNum + 1;
				//24小时内添加好友的次数超过3次时提示失败
				if (System.currentTimeMillis() - friendAddLastestTime < 86400000L && friendAddNum > 3) {
					showMessage(R.string.apply_add_friend_num_fail);
					return;
				}
				showMessage(R.string.apply_add_friend_success);
				Config.Global.setFriendAddNum(SearchUserActivity.this,userId, friendAddNum);
				Config.Global.setFriendAddLastestTime(SearchUserActivity.this,userId, System.currentTimeMillis());
				SearchUserActivity.this.setResult(RESULT_OK);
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
			// Every broadcast, whatever its action, queues dismissal of the progress dialog.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			if (action.equals(Consts.Action.USER_SEARCH)) {
				byte type = intent.getByteExtra("type", (byte) 0);
				// Replies for another search code are ignored.
				if (type == currentCode) {
					getNum = intent.getIntExtra("num",0);
					// A page of fewer than 36 ends paging. With 0 results and start id 0, the
					// recommendation panel shows and the rebind is skipped; with 0 results
					// otherwise, the existing list is just rebound.
					if(getNum < 36) {
						removeListFooter(0);
						if(getNum == 0) {
							showMessage(R.string.not_find_more);
							//显示“请看看有哪些好友推荐”
							if(LoadSearchData.getStartId(currentCode) == 0) {
								showMessage(R.string.not_find);
								flag = true;
								showRecomendFriend();
								return;
							}
						}
						
					}
					handler.sendEmptyMessage(SEARCH_UPDATA_HANDLER_ID);
				}
			} else if (action.equals(Consts.Action.ADD_FRIENDS)) {
				addFriendResult(intent);
			} else if (action.equals(Consts.Action.TCP_NET_ERROR)
					|| action.equals(Consts.Action.TCP_SEND_FAIL)) {
				showMessage(R.string.net_error);
			} else if(action.equals(Consts.Action.RECOMEND_FRIEND)) {
				// The reply to onStart's recommendation request fills the panel through the
				// handler and reveals the link to the full list.
				handler.sendEmptyMessage(SHOW_RECOMEND_FRIEND);
				more_recomend.setVisibility(View.VISIBLE);
			}
		}
	}


}
