package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.ShareOperate;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;
import appserver.FriendHandlers;
import appserver.PayloadReader;

/** Messages to a user who is not online wait on the server until his login; messages to an unknown user or to one who blocks the sender are refused. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMessageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		// a fresh app process, as after a logout: no heartbeat loop left by an earlier test (its last round
		// may still ask for offline messages while it ends, within its 1 s sleep) and no offline sync asked
		// for yet (the 60 s throttle starts from 0)
		if (MessageCenter.isStart()) {
			MessageCenter.instance().stop();
		}
		Thread.sleep(1100);
		ShareOperate.offlineMessageTime = 0L;
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private ChatHandlers chats() {
		return ChatHandlers.of(host.server);
	}

	private static Chat last(ListView talk) {
		return (Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1);
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.etxtContent)).setText(text);
		chat.findViewById(R.id.btnSend).performClick();
	}

	@Test
	public void messagesToAUserWhoIsOfflineReachHimAtLoginAndTheSenderIsTold() throws Exception {
		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.chat(lin.id, 3, ChatHandlers.TEXT, 0, "在吗");
		assertEquals(0, new PayloadReader(phone.await(104).payload()).get());
		PayloadReader offline = new PayloadReader(phone.await(301).payload());
		assertEquals(101, offline.getShort());
		assertEquals(lin.id, offline.getInt());
		phone.chat(lin.id, 4, ChatHandlers.TEXT, 0, "回个话");
		phone.await(301);
		assertEquals(2, chats().unconfirmed(lin.id).size());

		host.login("lin@example.com", "secret1");
		host.until(() -> chats().unconfirmed(lin.id).isEmpty(), 10000);
		host.top().findViewById(R.id.menu_friend).performClick();
		MessageActivity messages = host.waitFor(MessageActivity.class, 5000);
		ListView list = messages.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("回个话", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.txtNewMsg)).getText().toString());
	}

	@Test
	public void aMessageThePhoneAlreadyKeepsDoesNotHoldBackTheRestOfTheOfflineBatch() throws Exception {
		// the first of wang's messages is on lin's phone already, but its receipt never reached the server
		host.login("lin@example.com", "secret1");
		int first = chats().messages().size() + 1; // the id the server gives its next message, in its db 1
		new ChatDataProvider(app).add(wang.id, (byte) 1, (byte) 0, (byte) 2, wang.id, ChatHandlers.TEXT, 0, "在吗",
				ChatDataProvider.STATUS_READ, System.currentTimeMillis(), (short) 1, first, 0);
		host.logout();
		Thread.sleep(1100); // as in setUp: the heartbeat's last round is over, the next login asks for offline messages
		ShareOperate.offlineMessageTime = 0L;

		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.chat(lin.id, 3, ChatHandlers.TEXT, 0, "在吗");
		phone.await(301);
		phone.chat(lin.id, 4, ChatHandlers.TEXT, 0, "回个话");
		phone.await(301);
		assertEquals(first, chats().unconfirmed(lin.id).get(0).id);

		host.login("lin@example.com", "secret1");
		host.until(() -> chats().unconfirmed(lin.id).size() == 1, 10000);
		assertEquals(first, chats().unconfirmed(lin.id).get(0).id);
		host.top().findViewById(R.id.menu_friend).performClick();
		MessageActivity messages = host.waitFor(MessageActivity.class, 5000);
		ListView list = messages.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("回个话", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
	}

	@Test
	public void aMessageToAnUnknownUserOrToOneWhoBlocksTheSenderIsNotDelivered() throws Exception {
		host.login("lin@example.com", "secret1");
		Intent[] inexistence = new Intent[1];
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				inexistence[0] = intent;
			}
		}, new IntentFilter(Consts.Action.INEXISTENCE));

		ShareOperate.jumpChatActivity(host.top(), 999999, (byte) 1);
		ChatActivity unknown = host.waitFor(ChatActivity.class, 5000);
		send(unknown, "在吗");
		host.until(() -> inexistence[0] != null, 10000);
		assertEquals(101, inexistence[0].getShortExtra("command", (short) 0));
		assertEquals("999999", inexistence[0].getStringExtra("account"));
		assertEquals(1, last(unknown.findViewById(R.id.list)).getStatus());

		FriendHandlers.of(host.server).block(wang.id, lin.id);
		ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		ChatActivity blocked = host.waitFor(ChatActivity.class, 5000);
		send(blocked, "你好");
		ListView talk = blocked.findViewById(R.id.list);
		host.until(() -> last(talk).getStatus() == 2, 10000);
		View row = talk.getAdapter().getView(talk.getAdapter().getCount() - 1, null, talk);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_isblack).getVisibility());
		assertTrue(chats().messages().isEmpty());
	}
}
