/*
 * Shows the user's chat rooms in a pull-to-refresh list, filled from a local provider in pages of
 * 36 and filtered live by a search box in the list header. Rooms flow from
 * GroupChatInfoDataProvider into the shared data list, and bindViews pushes that list to the
 * adapter; searches build searchData from data without changing it. Deleting a room is a round
 * trip: a long press sends a broadcast command, and the result broadcast caught by DataReceiver is
 * passed through MyHandler, which updates the list. The receiver is registered in onStart and
 * unregistered in onStop, and onCreate must find views before init and bindData use them.
 */
package com.cytelor.abm.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jingling.lib.utils.LogUtils;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.ChatRminfoAdapter;
import com.cytelor.abm.adapter.MyAdapterListener;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.spell.PinYinUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.widget.ClearEditText;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 聊天室列表 Activity
 *
 */
public class ChatRoomInfoActivity extends BaseActivity implements MyAdapterListener, AdapterView.OnItemClickListener,
		PullToRefreshListView.PullToRefreshListViewListener, AdapterView.OnItemLongClickListener {

	/**
	 * Message codes for MyHandler: 1 shows the failure toast, 2 removes the room whose id is in
	 * arg1, 3 reloads the list with arg1 as the first-load flag.
	 */
	private final static int CHANGE_FAIL = 1;
	private final static int CHANGE_OK = CHANGE_FAIL + 1;
	private final static int UPDATE_HANDLER_FRIEND_ID = CHANGE_FAIL + 2;

	private PullToRefreshListView listChatRmInfo;
	private GroupChatInfoDataProvider groupChatInfoDataProvider;
	private ChatRminfoAdapter adapter;
	private MyProgressDialog progressDialog;
	/**
	 * data holds every loaded room in load order; searchData holds only the current search hits
	 * and is rebuilt on each search.
	 */
	private List<GroupChatInfo> data, searchData;
	private long time;
	private DataReceiver dataReceiver;
	private UserTypes userType = UserTypes.User;
	private ClearEditText clearEditText;
	private View mChildOfContent;
	/**
	 * Visible height seen at the last layout pass; it starts at 0, so the first pass always runs
	 * the keyboard check.
	 */
	private int usableHeightPrevious;
	private Handler handler = new MyHandler(this);
	private RelativeLayout rl_notice;

	/**
	 * Holds the activity only weakly, so a queued message does not keep a finished screen in
	 * memory, and once the activity has been collected its messages are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ChatRoomInfoActivity> friendClass;

		MyHandler(ChatRoomInfoActivity friendActivity) {
			friendClass = new WeakReference<ChatRoomInfoActivity>(friendActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChatRoomInfoActivity act = friendClass.get();
			if (act != null) {
				switch (msg.what) {
				case CHANGE_FAIL:
					Toast.makeText(act, R.string.group_change_fail, Toast.LENGTH_SHORT).show();
					break;
				case CHANGE_OK:
					act.deleteContact(msg.arg1);
					break;
				case UPDATE_HANDLER_FRIEND_ID:
					act.refreshData(msg.arg1);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Order matters: findviews sets listChatRmInfo, which init uses to attach the header and
	 * adapter, and bindData needs the adapter and the empty lists that init creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.chatroominfo_activity);
		getParams_2();
		findviews();
		init();
		bindData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop, so result broadcasts are handled only while the screen is started;
		// each start creates a fresh receiver.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		this.setCurrentActivity(6);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	private void getParams_2() {
		userType = UserTypes.User;
	}

	private void findviews() {
		rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
		listChatRmInfo = (PullToRefreshListView) findViewById(R.id.list);
		listChatRmInfo.setOnItemClickListener(this);
		listChatRmInfo.setOnItemLongClickListener(this);
	}

	private void init() {
		data = new ArrayList<GroupChatInfo>();
		searchData = new ArrayList<GroupChatInfo>();
		groupChatInfoDataProvider = new GroupChatInfoDataProvider(this);
		adapter = new ChatRminfoAdapter(this);
		// The search box sits in a non-selectable list header, which shifts item positions; see
		// onItemClick.
		View header = getLayoutInflater().inflate(R.layout.search_header, null, false);
		listChatRmInfo.addHeaderView(header, null, false);
		clearEditText = (ClearEditText) header.findViewById(R.id.user_name);
		clearEditText.mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs a fresh search on each edit, with surrounding spaces trimmed.
				ChatRoomInfoActivity.this.searchContactList(ChatRoomInfoActivity.this.data,
						clearEditText.mEditText.getText().toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearEditText.refreshClearButtonState();
			}
		});
		FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		// Layout passes are the only signal used to notice the soft keyboard closing; see
		// possiblyResizeChildOfContent.
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		listChatRmInfo.setAdapter(adapter);
		listChatRmInfo.setPullToRefreshListViewListener(this);
		listChatRmInfo.setPullLoadEnable(true);
	}

	/**
	 * Collects hits in searchData with up to three matchers in turn: an initials prefix match for
	 * inputs shorter than 6 characters, then the converted input anywhere in the converted room
	 * name, then the input's full spelling there. For example, "ab" runs all three, while "abcdef"
	 * skips the initials match. The later matchers skip rooms already found, so each room appears
	 * once.
	 */
	private void searchContactList(List<GroupChatInfo> data, String input) {
		searchData.clear();
		if (data.size() != 0 && !TextUtils.isEmpty(input)) {
			if (input.length() < 6) {
				searchEase(data, input);
			}
			searchPinYin(data, input);
			searchFullPinYin(data, input);
		}
		// An empty list leaves searchData empty, so the adapter shows no rows. Blank input shows
		// the full list.
		adapter.setData(TextUtils.isEmpty(input) ? data : searchData);
		listChatRmInfo.deferNotifyDataSetChanged();
	}

	/**
	 * Unanchored and case-insensitive: a room is a hit when its converted name contains the
	 * converted input anywhere.
	 */
	private void searchPinYin(List<GroupChatInfo> data, String input) {
		// The converted input is matched as literal text, so characters such as "(" or "*" in the
		// search text are matched as themselves.
		Pattern pattern2 = Pattern.compile(Pattern.quote(PinYinUtil.getPingYin(input)), Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < data.size(); i++) {
			Matcher matcher2 = pattern2.matcher(PinYinUtil.getPingYin(data.get(i).getRoomName()));
			if (matcher2.find() && this.searchData.indexOf(data.get(i)) == -1) {
				this.searchData.add(data.get(i));
			}
		}
	}

	/**
	 * Works like searchPinYin, except that the input is converted with getFullSpell while room
	 * names are still converted with getPingYin.
	 */
	private void searchFullPinYin(List<GroupChatInfo> data, String input) {
		Pattern pattern2 = Pattern.compile(Pattern.quote(PinYinUtil.getFullSpell(input)), Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < data.size(); i++) {
			Matcher matcher2 = pattern2.matcher(PinYinUtil.getPingYin(data.get(i).getRoomName()));
			if (matcher2.find() && this.searchData.indexOf(data.get(i)) == -1) {
				this.searchData.add(data.get(i));
			}
		}
	}

	/**
	 * Anchored at the start of the room name's initials and case-insensitive. It runs first, on an
	 * emptied searchData, so it needs no duplicate check.
	 */
	private void searchEase(List<GroupChatInfo> data, String input) {
		for (int i = 0; i < data.size(); i++) {
			String str = PinYinUtil.getFirstSpell(data.get(i).getRoomName());
			Pattern pattern1 = Pattern.compile("^" + Pattern.quote(input), Pattern.CASE_INSENSITIVE);
			Matcher matcher1 = pattern1.matcher(str);
			if (matcher1.find()) {
				searchData.add(data.get(i));
			}
		}
	}

	/**
	 * Loads the first page of up to 36 rooms at offset data.size(), which is 0 at startup. A page
	 * shorter than 36 means nothing more is stored, so pull-to-load is turned off: 20 rooms
	 * disables it, while 36 keeps it on.
	 */
	private void bindData() {
		time = Config.Friend.getTime(this, userType);
		if (time > 0) {
			// Shows the last saved refresh time only when one has been stored.
			listChatRmInfo.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		initViewFlow();
		List<GroupChatInfo> groupChatInfos = groupChatInfoDataProvider.listContact(1, 36, data.size());
		if (groupChatInfos != null && groupChatInfos.size() > 0) {
			data.addAll(groupChatInfos);
		}
		if (data == null || data.size() < 36) {
			listChatRmInfo.setPullLoadEnable(false);
		}
		bindViews();
		// 刷新好友列表
		if (Config.Sync.refreshFriendData(this, userType.getValue())) {
			ShareOperate.contactListSync(this);
		}
	}

	/**
	 * Reached through MyHandler after a list broadcast. Clearing the search text fires
	 * onTextChanged, which points the adapter back at the full list. A firstLoad of 1 replaces
	 * data with the first page from offset 0 and scrolls to the top; any other value appends the
	 * next page at offset data.size().
	 */
	private void refreshData(int firstLoad) {
		clearEditText.mEditText.setText("");
		clearEditText.clearFocus();
		if (firstLoad == 1) {
			data = groupChatInfoDataProvider.listContact(userType.getValue(), 36, 0);
			initViewFlow();
		} else {
			List<GroupChatInfo> list = groupChatInfoDataProvider.listContact(userType.getValue(), 36,
					data.size());
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		bindViews();
		// Stamps the refresh label with the current time.
		listChatRmInfo.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}

	/**
	 * Shows either the list or the empty notice. In both cases it ends any running refresh or
	 * load-more animation, so this is where those indicators stop.
	 */
	private void bindViews() {
		if (data.size() > 0) {
			listChatRmInfo.setVisibility(View.VISIBLE);
			rl_notice.setVisibility(View.GONE);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		} else {
			listChatRmInfo.setVisibility(View.GONE);
			rl_notice.setVisibility(View.VISIBLE);
		}
		stopLoad();
	}

	private void stopLoad() {
		listChatRmInfo.stopRefresh();
		listChatRmInfo.stopLoadMore();
	}

	private void initViewFlow() {
		// setSelection is called only once the list has child views.
		if (listChatRmInfo != null && listChatRmInfo.getChildCount() > 0) {
			listChatRmInfo.setSelection(0);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position counts the list's header rows, so 2 is subtracted to reach the adapter index; a
		// null item, as for the search header, returns false.
		GroupChatInfo item = adapter.getGroupChatInfoItem(position - 2);
		if (null == item) {
			return false;
		}
		final int roomid = item.getRoomId();
		deleteContactDialog(roomid);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	private void deleteContactDialog(final int roomid) {
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip)
				.setMessage(R.string.ensure_delete_contact)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						// Flag 0 asks for deletion. The row stays until a CHANG_CHATRM_CONTACT
						// broadcast reports success.
						sendAddContactCmd(roomid, (byte) 0);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {

					}
				}).create().show();
	}

	/**
	 * 发送添加或删除聊天室
	 * @param roomid
	 * @param flag
	 *            0为删除
	 */
	private void sendAddContactCmd(int roomid, byte flag) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.ADD_CONTACT_SEND);
		// Room 15, for example, is sent as "chatroom@15".
		String roomid_str = "chatroom@" + roomid;
		intent.putExtra("room_id", roomid_str);
		intent.putExtra("flag", flag);
		sendBroadcast(intent);
	}

	/**
	 * Removes the rooms whose id matches, then redraws; it is reached only through a CHANGE_OK
	 * message.
	 */
	private void deleteContact(int roomid) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getRoomId() == roomid) {
				data.remove(i);
			}
		}
		bindViews();
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.GROUP_CONTACT_LIST);
		/** 广播添加或删除任务结果 **/
		filter.addAction(Consts.Action.CHANG_CHATRM_CONTACT);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	/**
	 * Turns result broadcasts into MyHandler messages; the list and deletion updates happen there.
	 */
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.GROUP_CONTACT_LIST)) {
				byte type = intent.getByteExtra("flag", (byte) 0);
				// Broadcasts for another user type are ignored.
				if (type != userType.getValue()) {
					return;
				}
				int num = intent.getIntExtra("num", 0);
				// A count below one page of 36 means the end is reached, so load-more is turned
				// off; a full page keeps it on.
				if (num < 36) {
					listChatRmInfo.setPullLoadEnable(false);
				} else {
					listChatRmInfo.setPullLoadEnable(true);
				}
				boolean firstLoad = intent.getBooleanExtra("status", false);
				// The status flag becomes arg1 as 1 or 0, which refreshData reads as first load or
				// append.
				handler.obtainMessage(UPDATE_HANDLER_FRIEND_ID, firstLoad ? 1 : 0, 0).sendToTarget();
			} else if (intent.getAction().equals(Consts.Action.CHANG_CHATRM_CONTACT)) {
				byte status = intent.getByteExtra("status", (byte) 0);
				// Status 0 means the change failed. Any other value carries the removed room's id,
				// which defaults to 0 when the extra is absent.
				if (status == 0) {
					// 修改失败
					handler.sendEmptyMessage(CHANGE_FAIL);
				} else {
					Message msg = Message.obtain();
					msg.arg1 = intent.getIntExtra("room_id", 0);
					msg.what = CHANGE_OK;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void loadNextData() {
		List<GroupChatInfo> list = groupChatInfoDataProvider.listContact(userType.getValue(), 36,
				data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			ShareOperate.contactListSync(this);
		}
	}

	/** 关闭 **/
	public void onFriendsBtnClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Uses the same header offset as onItemLongClick, then opens the chat for that room and
		// closes this list.
		GroupChatInfo item = adapter.getGroupChatInfoItem(position - 2);
		if (null == item) {
			return;
		}
		int roomid = item.getRoomId();
		ShareOperate.jumpChatActivity(this, roomid, (byte) 2);
		finish();
	}

	@Override
	public void onRefresh() {
		// Pull-down only requests a sync; the refresh indicator stops in bindViews when the list
		// is rebound.
		ShareOperate.contactListSync(ChatRoomInfoActivity.this);
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}

	/**
	 * Treats the keyboard as hidden when the covered strip, less a 50 px allowance, is at most a
	 * quarter of the root height. With a 1920 root and 1800 visible, 1920-1800-50 = 70, which is
	 * at most 480, so the keyboard counts as hidden; with 1100 visible the result is 770, so it is
	 * still up. The check runs only when the visible height changes.
	 */
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow - 50;
			LogUtils.e("heightDifference", heightDifference + "");
			if (heightDifference <= (usableHeightSansKeyboard / 4)) {
				// 键盘隐藏了，应该重新设置列表集合
				if (clearEditText.mEditText.hasFocus()) {
					clearEditText.clearFocus();
					// Only a blank search restores the full list; typed text keeps its hits.
					if (TextUtils.isEmpty(clearEditText.mEditText.getText().toString().trim())) {
						adapter.setData(data);
						listChatRmInfo.deferNotifyDataSetChanged();
					}
				}
			}
			usableHeightPrevious = usableHeightNow;
		}
	}

	/**
	 * Height of the window's visible frame, which shrinks while the soft keyboard covers part of
	 * the screen.
	 */
	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}
}
