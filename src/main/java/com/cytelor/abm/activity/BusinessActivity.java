package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.activity.room.RoomVideoActivity;
import com.cytelor.abm.adapter.BuddhistAdapter;
import com.cytelor.abm.adapter.MasterAdapter;
import com.cytelor.abm.adapter.SutraAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ChannelRoomDataProvider;
import com.cytelor.abm.data.provider.ChannelSingleDataProvider;
import com.cytelor.abm.data.provider.SutraListDataProvider;
import com.cytelor.abm.enumeration.ChannelFlag;
import com.cytelor.abm.enumeration.RoomJoinStatus;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.util.Consts;

import java.lang.ref.WeakReference;

/**
 * 底部“商务”标签：大师（1001 频道用户）、道场（1005 频道直播间）、功课（1401 佛经）三个列表，
 * 先显示本地的，超过同步间隔时向服务器重新获取。点大师看资料，点道场头像进入直播间，点功课进入诵经。
 */
public class BusinessActivity extends BaseMenuActivity implements AdapterView.OnItemClickListener {

	private static final int SUTRA_UPDATE_HANDLER_ID = 1;
	private static final int MASTER_UPDATE_HANDLER_ID = 2;
	private static final int BUDDHIST_UPDATE_HANDLER_ID = 3;
	/** 频道列表取“最新” */
	private static final byte CHANNEL_FLAG = ChannelFlag.NEW;

	private Button btnMaster;
	private Button btnBuddhist;
	private Button btnSutra;
	private Button currBtn;
	private ListView listView;

	private MasterAdapter masterAdapter;
	private BuddhistAdapter buddhistAdapter;
	private SutraAdapter sutraAdapter;
	private DataReceiver dataReceiver;
	private Handler handler = new MHandler(this);

	private static class MHandler extends Handler {
		WeakReference<BusinessActivity> outerClass;

		MHandler(BusinessActivity activity) {
			outerClass = new WeakReference<BusinessActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BusinessActivity act = outerClass.get();
			if (act == null) {
				return;
			}
			switch (msg.what) {
			case SUTRA_UPDATE_HANDLER_ID:
				act.showSutra();
				break;
			case MASTER_UPDATE_HANDLER_ID:
				act.showMaster();
				break;
			case BUDDHIST_UPDATE_HANDLER_ID:
				act.showBuddhist();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.master_activity);
		menu = BottomMenus.Business;
		findviews();
		initCommon();
		super.onCreate(savedInstanceState);
		syncMasterList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(24);
		super.onResume();
		// 回到本页时重读前台的列表（如功课的修行次数），首次显示大师
		if (currBtn == btnSutra) {
			showSutra();
		} else if (currBtn == btnBuddhist) {
			showBuddhist();
		} else {
			showMaster();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
		buddhistAdapter.hidePorcess();
	}

	private void findviews() {
		btnMaster = (Button) findViewById(R.id.btnMaster);
		btnBuddhist = (Button) findViewById(R.id.btnBuddhist);
		btnSutra = (Button) findViewById(R.id.btnSutra);
		listView = (ListView) findViewById(R.id.list);
	}

	private void initCommon() {
		masterAdapter = new MasterAdapter(this);
		buddhistAdapter = new BuddhistAdapter(this);
		sutraAdapter = new SutraAdapter(this);
		listView.setOnItemClickListener(this);
	}

	private void selectBtn(Button btn) {
		if (currBtn != null) {
			currBtn.setSelected(false);
		}
		btn.setSelected(true);
		currBtn = btn;
	}

	private void showMaster() {
		selectBtn(btnMaster);
		masterAdapter.setData(new ChannelSingleDataProvider(this).list(CHANNEL_FLAG, Integer.MAX_VALUE, 0));
		listView.setAdapter(masterAdapter);
	}

	private void showBuddhist() {
		selectBtn(btnBuddhist);
		buddhistAdapter.setData(new ChannelRoomDataProvider(this).list(CHANNEL_FLAG, Integer.MAX_VALUE, 0));
		listView.setAdapter(buddhistAdapter);
	}

	private void showSutra() {
		selectBtn(btnSutra);
		sutraAdapter.setData(new SutraListDataProvider(this).list(Integer.MAX_VALUE, 0));
		listView.setAdapter(sutraAdapter);
	}

	/**
	 * 大师列表超过同步间隔时从头向服务器重新获取
	 */
	private void syncMasterList() {
		if (Config.Sync.refreshAnchorData(this, CHANNEL_FLAG)) {
			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.putExtra("command", Consts.CommandSend.CHANNEL_SINGLE_SEND);
			intent.putExtra("flag", CHANNEL_FLAG);
			intent.putExtra("start_id", Config.Sync.getAnchorStart(this, CHANNEL_FLAG));
			sendBroadcast(intent);
		}
	}

	/**
	 * 道场列表超过同步间隔时从头向服务器重新获取
	 */
	private void syncRoomList() {
		if (Config.Sync.refreshRoomData(this, CHANNEL_FLAG)) {
			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.putExtra("command", Consts.CommandSend.CHANNEL_ROOM_SEND);
			intent.putExtra("flag", CHANNEL_FLAG);
			intent.putExtra("start_id", Config.Sync.getRoomStart(this, CHANNEL_FLAG));
			sendBroadcast(intent);
		}
	}

	/**
	 * 功课列表超过同步间隔时从头向服务器重新获取
	 */
	private void syncSutraList() {
		if (Config.Sync.refreshSutraData(this)) {
			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.putExtra("command", Consts.CommandSend.SUTRA_LIST_SEND);
			intent.putExtra("start_id", Config.Sync.getSutraStart(this));
			sendBroadcast(intent);
		}
	}

	// //////////////////////////////////////////
	// OnClick

	public void onMasterClick(View view) {
		showMaster();
		syncMasterList();
	}

	public void onBuddhistClick(View view) {
		showBuddhist();
		syncRoomList();
	}

	public void onSutraClick(View view) {
		showSutra();
		syncSutraList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (currBtn == btnMaster) {
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("user_id", masterAdapter.getItem(position).getUserId());
			startActivity(intent);
		} else if (currBtn == btnSutra) {
			Intent intent = new Intent(this, SutraActivity.class);
			intent.putExtra("sutra_id", sutraAdapter.getItem(position).getSutraId());
			startActivity(intent);
		}
		// 道场由 BuddhistAdapter 的头像点击发送进入房间命令
	}

	private void joinRoomResult(Intent intent) {
		buddhistAdapter.hidePorcess();
		switch (intent.getByteExtra("status", RoomJoinStatus.FAIL)) {
		case RoomJoinStatus.SUCCESS:
			Intent i = new Intent(this, RoomVideoActivity.class);
			i.putExtra("room_id", intent.getIntExtra("room_id", 0));
			i.putExtra("act_status", intent.getByteExtra("act_status", (byte) 2));
			i.putExtra("stream_url_live", intent.getStringExtra("stream_url_live"));
			startActivity(i);
			break;
		case RoomJoinStatus.ROOM_NOT:
			showTip(R.string.not_room);
			break;
		case RoomJoinStatus.ROOM_FULL:
			showTip(R.string.full_room);
			break;
		case RoomJoinStatus.BLACK:
			showTip(R.string.room_join_fail_black);
			break;
		default:
			showTip(R.string.room_join_fail);
			break;
		}
	}

	private void showTip(int tipId) {
		Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SUTRA_LIST);
		filter.addAction(Consts.Action.CHANNEL_SINGLE);
		filter.addAction(Consts.Action.CHANNEL_ROOM);
		filter.addAction(Consts.Action.ROOM_JOIN_RESULT);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.ROOM_JOIN_RESULT)) {
				joinRoomResult(intent);
			} else if (action.equals(Consts.Action.SUTRA_LIST) && currBtn == btnSutra) {
				handler.sendEmptyMessage(SUTRA_UPDATE_HANDLER_ID);
			} else if (action.equals(Consts.Action.CHANNEL_SINGLE) && currBtn == btnMaster) {
				handler.sendEmptyMessage(MASTER_UPDATE_HANDLER_ID);
			} else if (action.equals(Consts.Action.CHANNEL_ROOM) && currBtn == btnBuddhist) {
				handler.sendEmptyMessage(BUDDHIST_UPDATE_HANDLER_ID);
			}
		}
	}
}
