/*
 * Shows the signed-in user's friend list, loaded from the local FriendDataProvider in pages of 36.
 * Fresh data comes from a background service: loadFriendList broadcasts a sync command,
 * DataReceiver catches the FRIENDS_LIST reply and posts a message to MHandler, and MHandler calls
 * refreshData to reload from the provider. Typing in the header's search box rebuilds searchData
 * with pinyin matches and shows it in place of data. A global layout listener notices when the
 * soft keyboard closes and puts the full list back.
 */
package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jingling.lib.utils.LogUtils;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.invite.InviteActivity;
import com.cytelor.abm.adapter.FriendAdapter;
import com.cytelor.abm.adapter.MyAdapterListener;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.spell.PinYinUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.ClearEditText;
import com.cytelor.abm.widget.IndexView;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendActivity extends BaseActivity implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener{
	/**
	 * Message code that DataReceiver posts and MHandler handles; arg1 is 1 for a first load and 0
	 * for an appended page.
	 */
	private static final int UPDATE_HANDLER_FRIEND_ID = 3;
	/**
	 * MHandler holds the activity only through a WeakReference, so a queued message does nothing
	 * once the activity has been collected.
	 */
	private Handler handler = new MHandler(this);
	private DataReceiver dataReceiver;
	/**
	 * Selects which lists the provider, Config and sync requests use, and DataReceiver ignores
	 * replies whose "flag" byte differs from it.
	 */
	private UserTypes userType = UserTypes.User;
	
	private PullToRefreshListView listViewFriend;
	private FriendDataProvider friendProvider;
	private FriendAdapter adapter;
	/**
	 * Every friend loaded so far; it grows by pages of 36 and is replaced on a first load.
	 */
	private List<UserInfo> data;
    /**
     * Results of the current search, cleared and rebuilt on every text change.
     */
    private List<UserInfo> searchData;
	private long time;	
	private void getParams_2() {
		userType = UserTypes.User;
	}
	
	// 搜索框
  	private ClearEditText clearEditText;
  	private View mChildOfContent;
  	/**
  	 * Starts at 0, so the first layout pass always runs the keyboard check.
  	 */
  	private int usableHeightPrevious;
  	private int screenHeight;
  	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.friend_activity);
		getParams_2();
        findviews();
        init();
		bindData();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is only registered between onStart and onStop, so replies that arrive while
		// the activity is stopped are lost.
		registerDataReceiver();
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(6);
		
		// Requests a full sync from id 0 every time the screen comes back to the front.
		onRefresh();
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}
	
	private IndexView mIndexView;
	
	private void findviews() { 
		listViewFriend = (PullToRefreshListView) findViewById(R.id.list);
		listViewFriend.setOnItemClickListener(this);
		
	    mIndexView = (IndexView) findViewById(R.id.indexview);
	    mIndexView.setOnIndexTouchListener(new IndexView.OnIndexTouchListener() {
			
			@Override
			public void onIndexTouchUp() {
				
			}
			
			@Override
			public void onIndexTouchMove(char indexLeter) {
				int positoin;
				// The star entry jumps to list position 0; other letters go to the adapter's
				// section start, and -1 (no such section) leaves the selection unchanged.
				if (indexLeter == '\u2606') { // 星号索引回到列表顶部
					positoin = 0;
				}else{
					positoin = adapter.getPositionByIndex(indexLeter);
				}
			    if (positoin != -1) {
			    	listViewFriend.setSelection(positoin);
			    }
			}
		});
	}
	
	private void init() {
		data = new ArrayList<>();
		searchData = new ArrayList<>();
		friendProvider = new FriendDataProvider(this);
		adapter = new FriendAdapter(this);
		
		// The header is added as a non-selectable list row, so list positions no longer equal
		// adapter indexes; onItemClick makes up for that.
		final View header = getLayoutInflater().inflate(R.layout.invite_record_header, null, false);
		listViewFriend.addHeaderView(header, null, false);
		LinearLayout chatRoomInfo = (LinearLayout) header.findViewById(R.id.chatroominfo);
		LinearLayout addfriends = (LinearLayout) header.findViewById(R.id.addfriendBt);
		LinearLayout chatroom = (LinearLayout) header.findViewById(R.id.chatroomBt);
		clearEditText = (ClearEditText) header.findViewById(R.id.user_name);
		addfriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendActivity.this, SearchUserActivity.class);
				intent.putExtra("flag", (byte)1);
				startActivity(intent);
			}
		});
		// 聊天室
		chatroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FriendActivity.this.startActivity(new Intent(FriendActivity.this, GroupSelectActivity.class));
			}
		});
		chatRoomInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    FriendActivity.this.startActivity(new Intent(FriendActivity.this, ChatRoomInfoActivity.class));
			}
		});
		
		// 设置一个搜索的结果集监听器
		clearEditText.mEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (TextUtils.isEmpty(clearEditText.mEditText.getText().toString().trim())) { // 当搜索内容为空时,应恢复从前的展示的数据
						shouldClear();
					}else {  // 进入搜索没展示的数据
					    searchContact(data, clearEditText.mEditText.getText().toString().trim()); 	
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					clearEditText.refreshClearButtonState();
				}
		});
		
		FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		// Fires on every layout pass of the content view, which is how keyboard show and hide is
		// detected.
		mChildOfContent.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								possiblyResizeChildOfContent();
							}
						});
		
		

		listViewFriend.setAdapter(adapter);
		listViewFriend.setPullToRefreshListViewListener(this);
		listViewFriend.setPullLoadEnable(true);
	}
	
	/**
	 * 查找出满足搜索条件的好友信息
	 * @param data
	 * @param input
	 */
	private void searchContact(List<UserInfo> data, String input){
		searchData.clear();		
		if (data.size() == 0 || TextUtils.isEmpty(input)) {
			adapter.setData(searchData);
			listViewFriend.deferNotifyDataSetChanged();
			return;
		} 
		if(input.length() < 6){
			//中英混合的按照中英混合的匹配
			searchEase(data, input);
		}
		searchPinYin(data, input);
		searchFullPinYin(data, input);
		adapter.setData(searchData);
		listViewFriend.deferNotifyDataSetChanged();
	}
	
	/**
	 * 前面的字匹配
	 * @param data
	 * @param input
	 */
	private void searchPinYin(List<UserInfo> data, String input){
		String ping = PinYinUtil.getPingYin(input);
		// Pattern.quote makes the converted input match literally. find() accepts a match anywhere
		// in the name's pinyin, ignoring case.
		Pattern pattern2 = Pattern.compile(Pattern.quote(ping), Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < data.size(); i++) {
			Matcher matcher2 = pattern2.matcher(PinYinUtil.getPingYin(CommonUtil.displayName(data.get(i))));
			if(matcher2.find()){
				if(searchData.indexOf(data.get(i)) == -1){
					searchData.add(data.get(i));
				}
			}
		}
	}
	
	/**
	 * 完整字匹配
	 * @param data
	 * @param input
	 */
	private void searchFullPinYin(List<UserInfo> data, String input){
		// Same loop as searchPinYin, but it converts the input with getFullSpell while names still
		// go through getPingYin.
		String ping = PinYinUtil.getFullSpell(input);
		Pattern pattern2 = Pattern.compile(Pattern.quote(ping), Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < data.size(); i++) {
			Matcher matcher2 = pattern2.matcher(PinYinUtil.getPingYin(CommonUtil.displayName(data.get(i))));
			if(matcher2.find()){
				if(searchData.indexOf(data.get(i)) == -1){
					searchData.add(data.get(i));
				} 
			}
		}
	}
	
	/**
	 * 中英混合的首字母搜索
	 * @param data
	 * @param input
	 */
	private void searchEase(List<UserInfo> data, String input){
		for (int i = 0; i < data.size(); i++) {
			String firstLetters = PinYinUtil.getFirstSpell(CommonUtil.displayName(data.get(i)));
			// The ^ anchor limits this to prefix matches. searchData is empty when this runs, so
			// adding without an indexOf check cannot duplicate an entry unless data itself has
			// one.
			Pattern  p = Pattern.compile("^"+Pattern.quote(input), Pattern.CASE_INSENSITIVE);
			Matcher matcher = p.matcher(firstLetters); 
			if(matcher.find()){
				searchData.add(data.get(i));    					
			}
		}
	}

	private void bindData() {
	    // A stored time of 0 or less means the list was never refreshed, so no refresh time is
	    // shown.
	    time = Config.Friend.getTime(this, userType);
		if (time > 0) {
			listViewFriend.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		
		initViewFlow();
		data = friendProvider.list(userType.getValue(), 36, 0);
		// A short first page means nothing more is stored locally; for example, 20 rows turns
		// pull-to-load off.
		if (data == null || data.size() < 36) {
			listViewFriend.setPullLoadEnable(false);
		}
		bindViews();

		// A server sync from id 0 is only requested when Config says the stored friend data needs
		// refreshing.
		if (Config.Sync.refreshFriendData(this, userType.getValue())) {
			loadFriendList(0);
		}

	}

	private void refreshData(int firstLoad) {
		// Clearing the text first ends any search, so the adapter is back on data before the new
		// rows are bound.
		clearEditText.mEditText.setText("");
		clearEditText.clearFocus();
		if (firstLoad == 1) {
			data = friendProvider.list(userType.getValue(), 36, 0);
			initViewFlow();
		} else {
			// The offset is the number already loaded; with 36 rows the next page starts at row
			// 36.
			List<UserInfo> list = friendProvider.list(userType.getValue(), 36, data.size()	);
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		
		bindViews();

		Config.Friend.saveTime(this, userType, System.currentTimeMillis());
		listViewFriend.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	    
	}

	private void bindViews() {
		stopLoad();
		// The adapter gets the same list object as data, so rows added to data later appear after
		// the next notify.
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	private void stopLoad() {
		listViewFriend.stopRefresh();
		listViewFriend.stopLoadMore();
	}
	
	private void initViewFlow() {
		// Only scrolls when the list has child views.
		if (listViewFriend != null && listViewFriend.getChildCount() > 0) {
			listViewFriend.setSelection(0);
		}
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.FRIENDS_LIST);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	public void loadNextData() {
		// Uses the next locally stored page first. When none is left, it asks the service to sync
		// from the start id saved in Config.Sync.
		List<UserInfo> list = friendProvider.list(userType.getValue(), 36, data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			loadFriendList(Config.Sync.getFriendStart(this, userType.getValue()));
    	}
	}
    
	private void loadFriendList(long startId) {
		// Fire-and-forget: the service's reply comes back as a FRIENDS_LIST broadcast to
		// DataReceiver.
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.FRIEND_SYNC_SEND);
		intent.putExtra("type", userType.getValue());
		intent.putExtra("start_id", startId);
		sendBroadcast(intent);
	}
	
	
	public void onFriendAddClick(View view) {
		Intent intent = new Intent(this, SearchUserActivity.class);
        intent.putExtra("flag", (byte)1);
		startActivity(intent);
	}
	
	public void onFriendsBtnClick(View view) {
		finish();
	}

	public void onInviteClick(View view) {
		startActivity(new Intent(this, InviteActivity.class));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		 // Subtracts 2 to turn the list position into an adapter index; getFriendItem may return
		 // null, for example for non-friend rows, and then nothing happens.
		 UserInfo item = adapter.getFriendItem(position-2);
		 if(item != null){
			 int AvatarUserid = item.getUserId();
		     int userid = PacketDigest.instance().getUserId(); 
		     // 查看以及点击的是自己的头像
			 if(AvatarUserid == userid){
				 Toast.makeText(FriendActivity.this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			 }else{
				  Intent intent = new Intent(this, UserInfoActivity.class);
			      intent.putExtra("user_id", AvatarUserid);
			      startActivity(intent);
			 }
		 }
	}
	
	@Override
	public void onRefresh() {
		// Resets the saved sync progress before asking for the list from id 0.
		Config.Sync.initFriendConfig(this, userType.getValue());
		loadFriendList(0);
	}
	
	@Override
	public void onLoadMore() {
		loadNextData();
	}
	
	private static class MHandler extends Handler {
		WeakReference<FriendActivity> friendClass;

		MHandler(FriendActivity friendActivity) {
			friendClass = new WeakReference<FriendActivity>(friendActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			FriendActivity act = friendClass.get();
			if (act != null) {
				switch (msg.what) {
				case UPDATE_HANDLER_FRIEND_ID:
					act.refreshData(msg.arg1);
					break;
				}
			}
		}

	};
	
	/**
	 * An inner, non-static class, because it reads userType, listViewFriend and handler from the
	 * activity.
	 */
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.FRIENDS_LIST)) {
				byte type = intent.getByteExtra("flag", (byte)0);
				if (type == userType.getValue()) {
						int number = intent.getIntExtra("num", 0);
			    		// A reply with fewer than 36 rows, or no "num" extra (treated as 0), means
			    		// the server has no more, so pull-to-load is turned off.
			    		if (number < 36) {
				    		listViewFriend.setPullLoadEnable(false);
				    	} else {
				    		listViewFriend.setPullLoadEnable(true);
				    	}
			    		boolean firstLoad = intent.getBooleanExtra("status", false);
						// "status" true becomes arg1 1, which makes refreshData reload the first
						// page instead of appending one.
						handler.obtainMessage(UPDATE_HANDLER_FRIEND_ID, firstLoad ? 1 : 0, 0).sendToTarget();
				}
			}
		}
	}
	
	/**
	 * Only runs when the visible height changes. heightDifference is the root height minus the
	 * visible height minus 50. For example, with a root of 1920: a visible height of 1870 gives 0,
	 * which is at most 480, so the keyboard counts as hidden; a visible height of 1000 gives 870,
	 * so it counts as shown.
	 */
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow - 50;
			LogUtils.e("heightDifference", heightDifference+"");
            if (heightDifference <= (usableHeightSansKeyboard / 4)) {
            	// Only acts when the search box had focus, so a keyboard opened by another view
            	// does not clear anything.
            	if (clearEditText.mEditText.hasFocus()) {
                	// 键盘被隐藏
            		clearEditText.clearFocus();
                	shouldClear();
            	}
            }
			usableHeightPrevious = usableHeightNow;
		}
	}
	private void shouldClear(){
		// Restores the full list only for empty text; a non-empty query keeps its search results
		// after the keyboard closes.
		if(TextUtils.isEmpty(clearEditText.mEditText.getText().toString().trim())){
			adapter.setData(data);
			listViewFriend.deferNotifyDataSetChanged();
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		// The visible display frame leaves out window areas covered by system decor such as the
		// soft keyboard, so its height shrinks when the keyboard opens.
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}
}
