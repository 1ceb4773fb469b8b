/*
 * Shows the member list and participant count of one chat room. Data is requested by broadcasting
 * commands to the service action, and replies come back as broadcasts to DataReceiver. The
 * receiver posts handler messages, and the handler re-reads the members and room counts from the
 * local providers on the main thread. The receiver is registered in onStart and removed in onStop,
 * so replies are only handled while the screen is visible. Paging uses a start id returned by the
 * last reply; refresh and first load send 0.
 */
package com.cytelor.abm.activity.room;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.MyAdapterListener;
import com.cytelor.abm.adapter.RoomMemberAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.data.provider.RoomMemberDataProvider;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室信息
 *
 */
@SuppressLint("HandlerLeak")
public class RoomMemberActivity extends BaseActivity implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener {
	/**
	 * Handler message codes. handleMessage switches on (byte)msg.what, so these values must stay
	 * within byte range.
	 */
	private final int UPTADE_HANDLER_ID = 2;
	private final int STATUS_HANDLER_ID = 3;
	private TextView 					txtMember;
	private RoomInfo					roomInfo;
	private int						currentRoomId;
	private List<UserInfo> 			data;
	private RoomMemberAdapter 		adapter;
	private PullToRefreshListView 	listViewMember;
	/**
	 * Paging cursor copied from the last ROOM_MEMBER reply's start_id. loadNextData sends it back,
	 * while the first load and pull-to-refresh send 0.
	 */
	private long 					startId;
	private long					time;
	public static boolean 			FIRST_LOAD = true;
	private RoomMemberDataProvider 	roommemberData;
	private RoomDataProvider 		roomData;
	private DataReceiver 			dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FIRST_LOAD = true;
		setContentView(R.layout.room_member);
		// Must run before bindData, because currentRoomId is used by the local query and every
		// request. Calling finish() does not return from onCreate, so the remaining steps still
		// run.
		getRoomParams();
		findviews();
		initCommon();
		bindData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregisterDataReceiver in onStop, so each start registers a fresh receiver.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status request is resent on every resume, so the participant count is refreshed when
		// returning to this screen.
		sendRoomActStatusCmd();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	private void findviews() {
		txtMember 	 = (TextView) findViewById(R.id.txtMember);
		listViewMember = (PullToRefreshListView) findViewById(R.id.list);
	}

	private void getRoomParams() {
		// A missing extra defaults to 0; whether the id is usable is decided by
		// CommonUtil.isNotRoomId.
		currentRoomId = getIntent().getIntExtra("room_id", 0);
		if (CommonUtil.isNotRoomId(currentRoomId)) {
			finish();
		}
	}

	private void initCommon() {
		listViewMember.setOnItemClickListener(this);
		data 		  = new ArrayList<UserInfo>();
		roommemberData = new RoomMemberDataProvider(this);
		adapter	  = new RoomMemberAdapter(this);
		listViewMember.setAdapter(adapter);
		roomData	  = new RoomDataProvider(this);
		listViewMember.setPullToRefreshListViewListener(this);
		listViewMember.setPullLoadEnable(true);
	}

	private void bindData() {
		// A stored value of 0 or less means no earlier refresh, so the refresh-time label is left
		// unset.
		time = Config.RoomMember.getTime(this);
		if (time > 0) {
			listViewMember.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		initViewFlow();
		// Shows the locally stored members at once; the server reply later triggers bindViews
		// again through UPTADE_HANDLER_ID.
		bindViews(null);
		loadRoomMemberList(currentRoomId, 0);
	}

	private void bindViews(String key) {
		stopLoad();
		data  = roommemberData.list(currentRoomId, key);
		// 成员不够一页则不加载以后的了
		if(null == data || data.size() < 36) {
			listViewMember.setPullLoadEnable(false);
		}
		adapter.setData(data);
		adapter.notifyDataSetChanged();

		showRoomMemberInfo();
	}

	/**
	 * 发送聊天室状态命令
	 */
	private void sendRoomActStatusCmd() {
		// The status command takes an array of room ids, here with one element. Replies may list
		// several rooms, and refreshStatus filters them.
		int[] roomIdArr = {currentRoomId};
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.ROOM_ACT_STATUS_SEND);
		intent.putExtra("room_id", roomIdArr);
		sendBroadcast(intent);
	}
	/**
	 * @desc 停止刷新且保存刷新时间到配置文件
	 */
	private void stopLoad() {
		listViewMember.stopRefresh();
		listViewMember.stopLoadMore();
		// Every bind, including the cached one in onCreate, records the current time as the last
		// refresh time.
		Config.RoomMember.saveTime(this, System.currentTimeMillis());
		listViewMember.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}

	/**
	 * Receiver callbacks post here so that list and label changes happen on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch ((byte)msg.what) {
				case UPTADE_HANDLER_ID:
					bindViews(null);
					break;
				case STATUS_HANDLER_ID:
					showRoomMemberInfo();
					break;
			}
		}
	};
	
	private void showRoomMemberInfo() {
		// 聊天室在内存中的人数列表数据 起作用
		roomInfo = roomData.find(currentRoomId);
		// The count shown is the larger of the loaded list size and the room's in-number. For
		// example, 12 loaded, inNum 40 and maxNum 100 gives "参与人(40/100)".
		txtMember.setText("参与人(" + Math.max(data.size(), roomInfo.getInNum()) + "/" + roomInfo.getMaxNum() + ")");
	}

	/**
	 * @desc 初始化ViewFlow
	 */
	private void initViewFlow() {
		// 设置ListView 滚到顶部
		if (listViewMember != null && listViewMember.getChildCount() > 0) {
			listViewMember.setSelection(0);
		}
	}

	/**
	 * @desc 注册广播接收器
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.ROOM_MEMBER);
		filter.addAction(Consts.Action.ROOM_ACT_STATUS);
		filter.addAction(Consts.Action.TCP_NET_ERROR);
		filter.addAction(Consts.Action.TCP_SEND_FAIL);
		registerReceiver(dataReceiver, filter);
	}

	/**
	 * @desc 解除广播接收器
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void onReturnBtnClick(View view) {
		finish();
	}
	
	@Override
	public void loadNextData() {
		loadRoomMemberList(currentRoomId, startId);
	}
	
	private void loadRoomMemberList(int roomId, long startId) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command"	, Consts.CommandSend.ROOM_MEMBER_SEND);
		intent.putExtra("room_id"	, roomId);
		intent.putExtra("start_id"	, startId);
		sendBroadcast(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions are offset by one row, so the item at position 1 maps to data index 0.
		int userId   = data.get(position - 1).getUserId();
		int myUserId = PacketDigest.instance().getUserId();
		// Tapping your own entry shows a toast instead of opening the profile screen.
		if (userId == myUserId) {
			Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onRefresh() {
		// Re-enables loading more and restarts from start id 0.
		listViewMember.setPullLoadEnable(true);
		loadRoomMemberList(currentRoomId, 0);
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}

	class DataReceiver extends BroadcastReceiver {
		private boolean isCurrentRoomId(Intent intent) {
			// A missing room_id reads as 0 and is compared with currentRoomId like any other id.
			int roomId = intent.getIntExtra("room_id", 0);
			if (currentRoomId == roomId) {
				return true;
			}
			return false;
		}

		private void showTip(int tip) {
			Toast.makeText(RoomMemberActivity.this, tip, Toast.LENGTH_SHORT).show();
		}

		/**
		 * 刷新聊天室状态数量
		 */
		private void refreshStatus(Intent intent) {
			int[]  roomIdArr = intent.getIntArrayExtra("room_id");
			byte[] statusArr = intent.getByteArrayExtra("status");
			int[]  numArr	 = intent.getIntArrayExtra("num");
			// The three parallel arrays must all be present and of equal length, otherwise the
			// reply is ignored. Only the presence of the current room matters here, because the
			// label is rebuilt from RoomDataProvider.
			if (roomIdArr == null || statusArr == null || numArr == null
					|| roomIdArr.length != statusArr.length
					|| statusArr.length != numArr.length){
				return;
			}
			
			for (int i = 0; i < roomIdArr.length; i++) {
				if (currentRoomId == roomIdArr[i]) {
					handler.sendEmptyMessage(STATUS_HANDLER_ID);
					return;
				}
			}
		}
		
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.ROOM_MEMBER)) {
				if(isCurrentRoomId(intent)) {
					// A num of 0 in the reply means no further page, so load-more is turned off.
					if(intent.getIntExtra("num", 0) == 0) {
						listViewMember.setPullLoadEnable(false);
					} else {
						listViewMember.setPullLoadEnable(true);
					}
					// Stored before posting the update, so the next loadNextData continues from
					// this reply's cursor.
					startId = intent.getLongExtra("start_id", 0);
					handler.sendEmptyMessage(UPTADE_HANDLER_ID);
				}
			} else if (action.equals(Consts.Action.TCP_NET_ERROR)
					|| action.equals(Consts.Action.TCP_SEND_FAIL)){
				// Network errors show a toast whatever room they concern.
				showTip(R.string.net_error);
			} else if (action.equals(Consts.Action.ROOM_ACT_STATUS)) {
				// 更新聊天室状态人数
				refreshStatus(intent);
			}
		}
	}
}
