package com.cytelor.abm.activity.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.CallAudioHandler;
import com.syrario.core.CallVideoHandler;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.call.CallManager;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StartCallBell;
import com.cytelor.abm.util.natification.MyNotificationManager;

/**
 * 通话界面：VIDEO_DIALUP 呼叫一个帐号（呼叫中 → 对方响铃 → 通话中），VIDEO_RING 是来电（接听或挂断）。
 * 对方拒绝、忙、不在线、超时或任一方挂断都结束通话并关闭界面。
 */
public class CallActivity extends BaseActivity {

	private TextView txtName;
	private TextView txtState;
	private View btnAccept;
	private SurfaceView videoView;

	private byte type;
	private int userId;
	private long localCallId;
	private long callId;
	private String pushUrl;
	private String liveUrl;
	private boolean inCall;
	private boolean streaming;
	private StartCallBell bell;
	private CallReceiver callReceiver;
	private Handler handler = new Handler();

	private Runnable timeout = new Runnable() {
		@Override
		public void run() {
			hangup(R.string.voip_call_timeout);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_activity);
		txtName = (TextView) findViewById(R.id.txtName);
		txtState = (TextView) findViewById(R.id.txtState);
		btnAccept = findViewById(R.id.btnAccept);
		videoView = (SurfaceView) findViewById(R.id.videoView);

		Intent intent = getIntent();
		type = intent.getByteExtra("type", CallTypes.Unknown.getValue());
		videoView.setVisibility(type == CallTypes.VIDEO_CALL.getValue() ? View.VISIBLE : View.GONE);
		registerCallReceiver();
		if (Consts.Action.VIDEO_RING.equals(intent.getAction())) {
			userId = intent.getIntExtra("user_id", 0);
			callId = intent.getLongExtra("call_id", 0);
			txtName.setText(intent.getStringExtra("name"));
			txtState.setText(type == CallTypes.VIDEO_CALL.getValue() ? R.string.call_video_ring_tip : R.string.call_ring_tip);
			pushUrl = intent.getStringExtra("stream_url_push");
			liveUrl = intent.getStringExtra("stream_url_live");
			bell = new StartCallBell(this);
			bell.startCallBell();
		} else {
			String account = intent.getStringExtra("account");
			txtName.setText(account);
			txtState.setText(R.string.call_dialup_tip);
			btnAccept.setVisibility(View.GONE);
			CallManager.startDailup(type);
			localCallId = CallManager.getLocalCallId();
			sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.CALL_DIALUP_SEND).putExtra("account", account)
					.putExtra("type", type));
		}
		handler.postDelayed(timeout, Consts.CALL_TIMEOUT);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeout);
		stopBell();
		unregisterReceiver(callReceiver);
		super.onDestroy();
	}

	public void onAcceptClick(View view) {
		stopBell();
		btnAccept.setVisibility(View.GONE);
		sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.CALL_ACCEPT_SEND)
				.putExtra("user_id", userId).putExtra("call_id", callId));
		connect();
	}

	public void onHangupClick(View view) {
		hangup(0);
	}

	/** 开始音视频流，向服务器报告流已通（208） */
	private void connect() {
		txtState.setText(R.string.call_connecting);
		if (type == CallTypes.VIDEO_CALL.getValue()) {
			CallVideoHandler.instance().startVideoCall(videoView, pushUrl, liveUrl);
		} else {
			CallAudioHandler.instance().startAudioCall(pushUrl, liveUrl);
		}
		streaming = true;
		sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.CALL_STATUS_SEND));
	}

	/** 本方挂断（或超时）：告诉对方，停止通话 */
	private void hangup(int tipId) {
		ShareOperate.sendHangupCommand(this, userId, callId, type);
		if ((inCall || streaming) && type == CallTypes.AUDIO_CALL.getValue())
			CallAudioHandler.instance().stopAudioCall(this, localCallId, callId);
		if ((inCall || streaming) && type == CallTypes.VIDEO_CALL.getValue())
			CallVideoHandler.instance().stopVideoCall(localCallId, callId);
		CallManager.stopCall(localCallId, callId);
		end(tipId);
	}

	private void end(int tipId) {
		if (tipId != 0) {
			txtState.setText(tipId);
			Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
		}
		MyNotificationManager.cancelCallNotification(this);
		finish();
	}

	private void stopBell() {
		if (bell != null) {
			bell.endCallBell();
			bell = null;
		}
	}

	private void registerCallReceiver() {
		callReceiver = new CallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.CALL_DIALUP_RESULT);
		filter.addAction(Consts.Action.OFFLINE);
		filter.addAction(Consts.Action.RING_FEEDBACK);
		filter.addAction(Consts.Action.CALL_ACCEPT);
		filter.addAction(Consts.Action.CALL_CONNECT_STATUS);
		filter.addAction(Consts.Action.CALL_HANGUP);
		filter.addAction(Consts.Action.BUSY);
		registerReceiver(callReceiver, filter);
	}

	class CallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			long id = intent.getLongExtra("call_id", 0);
			if (action.equals(Consts.Action.CALL_DIALUP_RESULT)) {
				// 呼叫已到服务器：记下通话，显示对方的名字
				if (id == localCallId) {
					userId = CallManager.getCurrentUserId();
					callId = CallManager.getCurrentCallId();
					UserInfo user = new UserDataProvider(CallActivity.this).find(userId);
					if (user != null) {
						txtName.setText(CommonUtil.displayName(user));
					}
				}
				return;
			}
			if (action.equals(Consts.Action.OFFLINE)) {
				// 呼叫的对方不在线（还没有通话ID）
				if (intent.getShortExtra("command", (short) 0) == 201 && localCallId != 0 && callId == 0) {
					CallManager.stopCall(localCallId, 0);
					end(R.string.call_offline);
				}
				return;
			}
			// 其他通话的广播不处理
			if (id == 0 || id != callId) {
				return;
			}
			if (action.equals(Consts.Action.RING_FEEDBACK)) {
				pushUrl = intent.getStringExtra("stream_url_push");
				liveUrl = intent.getStringExtra("stream_url_live");
				txtState.setText(R.string.call_waiting);
			} else if (action.equals(Consts.Action.CALL_ACCEPT)) {
				connect();
			} else if (action.equals(Consts.Action.CALL_CONNECT_STATUS)) {
				// 不成功是对方的流还没通，等对方报告
				if (intent.getBooleanExtra("result", false)) {
					handler.removeCallbacks(timeout);
					CallManager.startCall(callId);
					inCall = true;
					txtState.setText(R.string.call_success);
				}
			} else if (action.equals(Consts.Action.CALL_HANGUP)) {
				// CallHangupCmdReceive 已停止通话
				end(inCall ? R.string.call_peer_hangup : R.string.call_refuse);
			} else if (action.equals(Consts.Action.BUSY)) {
				CallManager.stopCall(localCallId, callId);
				end(R.string.call_busy);
			}
		}
	}
}
