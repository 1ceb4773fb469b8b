package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.pojo.Chat;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;

/** One-to-one chat: the message list, opening a chat, text with smileys both ways. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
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

	/** The row of the chat list at this position, drawn as the list draws it */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aMessageFromAnotherUserIsListedAndOpensTheChat() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.chat(lin.id, 1, ChatHandlers.TEXT, 0, "你好");
		host.until(() -> new MsgDataProvider(app).newCount() == 1, 10000);

		host.top().findViewById(R.id.menu_friend).performClick();
		MessageActivity messages = host.waitFor(MessageActivity.class, 5000);
		ListView list = messages.findViewById(R.id.list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("你好", text(row(list, 0), R.id.txtContent));
		assertEquals("1", text(row(list, 0), R.id.txtNewMsg));

		shadowOf(list).performItemClick(0);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		ListView talk = chat.findViewById(R.id.list);
		int last = talk.getAdapter().getCount() - 1;
		assertEquals("你好", ((Chat) talk.getAdapter().getItem(last)).getContent());
		assertEquals("你好", text(row(talk, last), R.id.chat_item_cnt));
		host.until(() -> chats().unconfirmed(lin.id).isEmpty(), 10000);
		assertEquals(0, new MsgDataProvider(app).newCount());
	}

	@Test
	public void textWithASmileyReachesTheOtherPhoneAndHisReplyShowsInTheOpenChat() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		com.cytelor.abm.util.ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);

		chat.findViewById(R.id.btnSend).performClick();
		assertEquals(app.getString(R.string.sms_content_empty), ShadowToast.getTextOfLatestToast());

		EditText input = chat.findViewById(R.id.etxtContent);
		input.setText("好的");
		input.setSelection(2);
		chat.findViewById(R.id.btnFace).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutFace).getVisibility());
		android.widget.GridView firstPage = (android.widget.GridView) ((android.view.ViewGroup) chat.findViewById(R.id.scrollLayout)).getChildAt(0);
		shadowOf(firstPage).populateItems();
		firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
		assertEquals("好的 /微笑", input.getText().toString());
		chat.findViewById(R.id.btnSend).performClick();

		assertEquals("好的 /微笑", phone.awaitChat());
		List<ChatHandlers.Stored> stored = chats().messages();
		assertEquals(lin.id, stored.get(0).from);
		assertEquals(wang.id, stored.get(0).to);
		ListView talk = chat.findViewById(R.id.list);
		host.until(() -> ((Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1)).getStatus() == 0, 10000);
		assertEquals("", input.getText().toString());

		phone.chat(lin.id, 7, ChatHandlers.TEXT, 0, "明天见");
		host.until(() -> "明天见".equals(((Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1)).getContent()), 10000);
		View reply = row(talk, talk.getAdapter().getCount() - 1);
		assertEquals("明天见", text(reply, R.id.chat_item_cnt));
		host.until(() -> chats().unconfirmed(lin.id).isEmpty(), 10000);
	}

	@Test
	public void aVisitorReminderFromTheSystemAccountOffersAChatAskThatReachesTheServer() throws Exception {
		host.login("lin@example.com", "secret1");
		chats().remindVisit(lin.id, "v-123", "有访客正在浏览", "紫砂壶", "<a href=\"http://www.shopsite.example/item/7\">查看</a>");
		host.until(() -> new MsgDataProvider(app).newCount() == 1, 10000);

		host.top().findViewById(R.id.menu_friend).performClick();
		MessageActivity messages = host.waitFor(MessageActivity.class, 5000);
		ListView list = messages.findViewById(R.id.list);
		assertEquals("系统消息", text(row(list, 0), R.id.txtName));
		shadowOf(list).performItemClick(0);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		ListView talk = chat.findViewById(R.id.list);
		int last = talk.getAdapter().getCount() - 1;
		View remind = row(talk, last);
		assertTrue(text(remind, R.id.chat_item_cnt).startsWith("有访客正在浏览,紫砂壶"));
		View ask = remind.findViewById(R.id.bt_ask_chat);
		assertEquals(View.VISIBLE, ask.getVisibility());

		ask.performClick();
		host.until(() -> chats().asks(lin.id).size() == 1, 10000);
		assertEquals("v-123", chats().asks(lin.id).get(0));
		assertEquals(View.GONE, row(talk, last).findViewById(R.id.bt_ask_chat).getVisibility());
	}
}
