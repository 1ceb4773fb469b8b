/*
 * Shows a group chat's settings: its name, a member grid, a switch for keeping the group in
 * contacts, and buttons to rename and to quit. Quitting and toggling the switch each broadcast a
 * command to the service and show a progress dialog. The reply arrives as a CHATROOM_LOGOUT or
 * CHANG_CHATRM_CONTACT broadcast, which DataReceiver turns into an MHandler message. A successful
 * quit marks the room locally and closes the screen. A successful contact change reloads the
 * screen from the provider, and a failure cancels the dialog and shows a toast. Data is reloaded
 * in every onResume, so a name changed in GroupChatInfoSetActivity shows on return.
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
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.adapter.GmGridAdapter;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyGridView;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.OnSwitchListener;
import com.cytelor.abm.widget.WiperSwitch;

import java.lang.ref.WeakReference;

/**
 * @功能描述 群聊基本信息
 * 
 */
public class GroupSettingActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Message codes posted by DataReceiver and switched on in MHandler.
	 */
	private static final int LOGOUT_FAIL = 1;
	private static final int LOGOUT_OK = 2;
	private static final int CHANGE_FAIL = 3;
	private static final int CHANGE_OK = 4;

	private TextView gcName;
	private MyGridView gMember;
	/**
	 * Its position is reset from gcInfo.isContacts on each resume and after a confirmed change.
	 */
	private WiperSwitch add_contacts;
	private int roomid = 0;
	private GmGridAdapter gadapter;
	private GroupChatInfoDataProvider gcInfo;
	private DataReceiver dataReceiver;
	private MyProgressDialog progressDialog;
	/**
	 * Weakly bound, so queued replies do not keep a finished activity reachable.
	 */
	private Handler handler = new MHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_group_setting);
		findviews();
		init();
	}

	private void findviews() {
		findViewById(R.id.rtset_group).setOnClickListener(this);
		gcName = (TextView) findViewById(R.id.tv_group_name);
		findViewById(R.id.group_name).setOnClickListener(this);
		findViewById(R.id.group_quit).setOnClickListener(this);
		gMember = (MyGridView) findViewById(R.id.group_grid_mem);
		add_contacts = (WiperSwitch) findViewById(R.id.add_contacts);
	}

	private void init() { 
		roomid = getIntent().getIntExtra("room_id", 0);
		gcInfo = new GroupChatInfoDataProvider(this);
		
		// Sends the command first, then shows the dialog, which stays until MHandler handles the
		// reply.
		add_contacts.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void onSwitchChange() {
				addContacts();
				createProgressDialog(1);}
		});
		
	}
	
	private void addContacts() {
		// Requests the opposite of the stored state: a room already in contacts sends flag 0,
		// otherwise flag 1.
		if(gcInfo.isContacts(roomid)) {
			sendAddContactCmd((byte) 0);
		} else {
			sendAddContactCmd((byte) 1);
		} 
	}

	private void sendAddContactCmd(byte flag) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.ADD_CONTACT_SEND);
		// Rooms are addressed to the service as "chatroom@" plus the int id.
		intent.putExtra("room_id", "chatroom@" + roomid); 
		intent.putExtra("flag", flag);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the rename screen.
		showData();
		changeBtnContact();
	}

	private void showData() {
		GroupChatInfo gc = gcInfo.find(roomid);
		if (gc != null) {
			// Same default-name rule as the rename screen. An empty member list, or a missing
			// record, shows "群聊" plus the id; for room 15 that is "群聊15".
			if (gc.getRoomName().contains("群聊")) {
				String masterId = gc.getMasterId();
				if(StringUtils.isEmpty(masterId)) {
					gcName.setText("群聊"+roomid);
				} else {
					String[] split = masterId.split(",");
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < split.length; i++) { 
						// Every comma-separated part is parsed as an int, with no skip for empty
						// parts, so each must be numeric.
						UserInfo userInfo = ShareOperate.loadUserInfo(GroupSettingActivity.this, Integer.parseInt(split[i]), (byte) 0);
						if(userInfo != null) {
							// Members with no stored user info are left out; a separator follows
							// every name that is kept.
							sb.append(CommonUtil.displayName(userInfo)+"、");
						}
					}
					// 去掉末尾的分隔符
					if (sb.length() > 0) {
						sb.setLength(sb.length() - 1); 
					}
					gcName.setText(sb);
				}
			} else {
				gcName.setText(gc.getRoomName());
			}
		} else {
			gcName.setText("群聊"+roomid);
		}
		if (gc != null) {
			// The grid is rebuilt with a new adapter on every refresh and is left unchanged when
			// the room has no record.
			gadapter = new GmGridAdapter(this, R.layout.gm_grid,
					StringUtils.stringToList(gc.getMasterId()), roomid);
			gMember.setAdapter(gadapter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();

	}

	private void registerDataReceiver() {
		// A new receiver each onStart keeps the field pointing at the one onStop unregisters.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.CHATROOM_LOGOUT);
		filter.addAction(Consts.Action.CHANG_CHATRM_CONTACT);
		registerReceiver(dataReceiver, filter);
	}


	private void changeContact() {
		progressDialogCancel();
		// Reloads from the provider, which the service is relied on to have updated before
		// replying.
		showData();
		changeBtnContact();
	}

	private void logoutChat() {
		progressDialogCancel();
		// Stores status 2 for the room locally before closing.
		gcInfo.updateStatus(roomid, (byte) 2);
		finish();
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Replies arriving after this point are not received, so the dialog is cancelled as well,
		// since no reply can close it.
		unregisterDataReceiver();
		progressDialogCancel();

	}

	private void sendQuitCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.XX_LOGOUT_CHATROOM_SEND);
		// Quitting sends only the room id; the result comes back as CHATROOM_LOGOUT.
		intent.putExtra("room_id", "chatroom@" + roomid); 
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rtset_group:
			finish();
			break;
		case R.id.group_quit:
			sendQuitCmd();
			createProgressDialog(0);
			break;
		case R.id.group_name:
			Intent intent = new Intent(this, GroupChatInfoSetActivity.class);
			// The rename screen reads the same "room_id" int extra.
			intent.putExtra("room_id", roomid);
			startActivity(intent);
			break;

		}
	}

	/**
	 * A single dialog serves both actions: flag 0 shows the quit message and any other value shows
	 * the contact message.
	 */
	private void createProgressDialog(int flag) {
		if(flag == 0) {
			if (progressDialog == null) {
				progressDialog = new MyProgressDialog(this,
						120000,
						getString(R.string.login_timeout_error),
						getString(R.string.progress_tip),
						getString(R.string.progress_gc_logout));
			} else {
				progressDialog.setMessage(getString(R.string.progress_gc_logout));
			}
		} else {
			if (progressDialog == null) {
				progressDialog = new MyProgressDialog(this,
						120000,
						getString(R.string.login_timeout_error),
						getString(R.string.progress_tip),
						getString(R.string.progress_gc_contact));
			} else {
				progressDialog.setMessage(getString(R.string.progress_gc_contact));
			}
		}
		progressDialog.show();
	}

	public void finshIt() {
		finish();
	}

	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	protected void changeBtnContact() {
		// Syncs the switch to the stored contact state without sending a command.
		add_contacts.setStatus(gcInfo.isContacts(roomid));
		
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.CHATROOM_LOGOUT)) {
				// A missing "status" extra defaults to 0 and counts as a failure.
				byte status = intent.getByteExtra(
						"status",
						(byte) 0);
				if (status == 0) {
					handler.sendEmptyMessage(LOGOUT_FAIL);
				} else {
					handler.sendEmptyMessage(LOGOUT_OK);
				}
			} else if (intent.getAction().equals(Consts.Action.CHANG_CHATRM_CONTACT)) {
				byte status = intent.getByteExtra(
						"status",
						(byte) 0);
				if (status == 0) {
					handler.sendEmptyMessage(CHANGE_FAIL);
				} else {
					handler.sendEmptyMessage(CHANGE_OK);
				}
			}
		}
	}

	private static class MHandler extends Handler {
		WeakReference<GroupSettingActivity> bindClass = null;

		MHandler(GroupSettingActivity bindListActivity) {
			bindClass = new WeakReference<GroupSettingActivity>(
					bindListActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			GroupSettingActivity act = bindClass.get();
			if (act != null) {
				// Failure cases cancel the dialog here; logoutChat and changeContact cancel it
				// themselves.
				switch (msg.what) {
				case LOGOUT_FAIL: // fail
					act.progressDialogCancel();
					Toast.makeText(act, R.string.group_quit_fail,Toast.LENGTH_SHORT).show();
					break;
				case LOGOUT_OK:
					act.logoutChat();
					break;
				case CHANGE_FAIL: // fail
					act.progressDialogCancel();
					Toast.makeText(act, R.string.group_change_fail,Toast.LENGTH_SHORT).show();
					break;
				case CHANGE_OK: 
					act.changeContact();
					break;
				}
			}
		}
	}
}
