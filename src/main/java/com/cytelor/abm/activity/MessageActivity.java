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
import android.widget.ListView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.adapter.MsgAdapter;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.pojo.Msg;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.widget.FriendMorePopup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 消息：底部“好友”标签，列出所有单聊和群聊会话，点击进入聊天。
 */
public class MessageActivity extends BaseMenuActivity implements AdapterView.OnItemClickListener {

	private static final int REFRESH_HANDLER_ID = 1;

	private ListView listMsg;
	private View noChatBg;
	private MsgAdapter msgAdapter;
	private MsgDataProvider msgData;
	private List<Msg> data;
	private DataReceiver dataReceiver;
	private Handler handler = new MHandler(this);

	private static class MHandler extends Handler {
		WeakReference<MessageActivity> outerClass;

		MHandler(MessageActivity activity) {
			outerClass = new WeakReference<MessageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageActivity act = outerClass.get();
			if (act != null && msg.what == REFRESH_HANDLER_ID) {
				act.bindData();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);
		setContentView(R.layout.message_activity);
		menu = BottomMenus.Friend;
		findviews();
		initCommon();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(1);
		bindData();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	private void findviews() {
		listMsg = (ListView) findViewById(R.id.list);
		noChatBg = findViewById(R.id.no_chat_bg);
		// 通讯录
		findViewById(R.id.addrList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageActivity.this, FriendActivity.class));
			}
		});
		// 更多：加好友、聊天室、扫一扫、通讯录、附近的人
		findViewById(R.id.moreMsg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FriendMorePopup(MessageActivity.this).showAsDropDown(v);
			}
		});
	}

	private void initCommon() {
		msgData = new MsgDataProvider(this);
		msgAdapter = new MsgAdapter(this);
		listMsg.setAdapter(msgAdapter);
		listMsg.setOnItemClickListener(this);
	}

	/**
	 * 从本地读取全部会话，未读的排在前面
	 */
	private void bindData() {
		data = msgData.list(Integer.MAX_VALUE, 0);
		if (data.size() == 0) {
			noChatBg.setVisibility(View.VISIBLE);
			listMsg.setVisibility(View.GONE);
		} else {
			noChatBg.setVisibility(View.GONE);
			listMsg.setVisibility(View.VISIBLE);
		}
		msgAdapter.setData(data);
		msgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Msg msg = msgAdapter.getItem(position);
		ShareOperate.jumpChatActivity(this, msg.getMsgId(), msg.getMsgType());
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.NOTIFICATION);
		filter.addAction(Consts.Action.NOTIFICATIONCOUNT);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 有新消息或群信息更新，重新读取会话列表
			handler.sendEmptyMessage(REFRESH_HANDLER_ID);
		}
	}
}
