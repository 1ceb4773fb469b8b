package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.adapter.ChatRminfoAdapter;
import com.cytelor.abm.adapter.GFriendAdapter;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.widget.ClearEditText;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;
import appserver.FriendHandlers;
import appserver.GroupHandlers;
import appserver.PayloadReader;
import appserver.PayloadWriter;

/** Group chat: creating one from the contact picker, the group list and its search, group messages both ways, joining on an invitation. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private Account zhang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		zhang = host.server.accounts().add("zhang@example.com", "secret3", "张");
		FriendHandlers.of(host.server).makeFriends(lin.id, wang.id);
		FriendHandlers.of(host.server).makeFriends(lin.id, zhang.id);
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private GroupHandlers groups() {
		return GroupHandlers.of(host.server);
	}

	/** Logs in, waits for the login's friend sync, opens the friend list and taps one of its header entries */
	private void openFromFriendList(int entry) throws InterruptedException {
		host.login("lin@example.com", "secret1");
		host.until(() -> new FriendDataProvider(host.top()).getFriendsNum() == 2, 10000);
		host.top().startActivity(new Intent(host.top(), FriendActivity.class));
		FriendActivity friends = host.waitFor(FriendActivity.class, 5000);
		friends.findViewById(entry).performClick();
	}

	/** Taps the picker's row of this user, once the friend list (which may be refreshing) shows it */
	public static void pick(Host host, GroupSelectActivity picker, int userId) throws InterruptedException {
		ListView list = picker.findViewById(R.id.gc_list);
		host.until(() -> row(list, userId) >= 0, 5000);
		shadowOf(list).performItemClick(row(list, userId) + 1);
	}

	private static int row(ListView list, int userId) {
		GFriendAdapter adapter = (GFriendAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getFriendItem(i) != null && adapter.getFriendItem(i).getUserId() == userId) {
				return i;
			}
		}
		return -1;
	}

	/** 101 to a group as ChatReqMsg writes it */
	private static byte[] groupChat(int room, long contentId, String content) {
		byte[] c = PayloadWriter.utf8(content);
		return new PayloadWriter().putString1("chatroom@" + room).putLong(contentId).put(ChatHandlers.TEXT).putInt(0)
				.putShort(c.length).putBytes(c).toByteArray();
	}

	private static Chat last(ListView talk) {
		return (Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1);
	}

	@Test
	public void twoFriendsPickedMakeAGroupWhoseMessagesReachTheOthers() throws Exception {
		openFromFriendList(R.id.chatroomBt);
		GroupSelectActivity picker = host.waitFor(GroupSelectActivity.class, 5000);
		TextView ok = picker.findViewById(R.id.gc_add_group);
		assertEquals(View.INVISIBLE, ok.getVisibility());
		pick(host, picker, wang.id);
		pick(host, picker, zhang.id);
		assertEquals(app.getString(R.string.ok) + "(2)", ok.getText().toString());
		phone = new OtherPhone(host.server, wang.id, host::idle);

		ok.performClick();
		ChatActivity chat = host.waitFor(ChatActivity.class, 10000);
		GroupHandlers.Room room = groups().rooms().get(0);
		assertEquals(new HashSet<>(Arrays.asList(lin.id, wang.id, zhang.id)), new HashSet<>(room.members));
		assertEquals(lin.id, room.master);
		assertEquals(room.id, chat.getIntent().getIntExtra("user_id", 0));
		assertEquals(3, new GroupChatInfoDataProvider(app).find(room.id).getInNum());
		// a room without a chosen name is titled with its members' names, each once
		assertEquals("王、张、林", ((TextView) chat.findViewById(R.id.txtChatName)).getText().toString());

		((EditText) chat.findViewById(R.id.etxtContent)).setText("大家好");
		chat.findViewById(R.id.btnSend).performClick();
		PayloadReader pushed = new PayloadReader(phone.await(110).payload());
		pushed.getShort();
		pushed.getInt();
		assertEquals("chatroom@" + room.id, pushed.getString1());
		assertEquals(lin.id, pushed.getInt());
		ListView talk = chat.findViewById(R.id.list);
		host.until(() -> last(talk).getStatus() == 0, 10000);
		// zhang is offline: his copy waits for his offline sync
		assertEquals("大家好", ChatHandlers.of(host.server).unconfirmed(zhang.id).get(0).content);

		phone.send(101, groupChat(room.id, 5, "收到"));
		host.until(() -> "收到".equals(last(talk).getContent()), 10000);
		assertEquals(wang.id, last(talk).getUserId());
	}

	@Test
	public void aGroupWithAFormerFriendIsRefused() throws Exception {
		openFromFriendList(R.id.chatroomBt);
		GroupSelectActivity picker = host.waitFor(GroupSelectActivity.class, 5000);
		pick(host, picker, wang.id);
		pick(host, picker, zhang.id);
		FriendHandlers.of(host.server).unfriend(zhang.id, lin.id);

		picker.findViewById(R.id.gc_add_group).performClick();
		host.until(() -> app.getString(R.string.group_create_fail).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(groups().rooms().isEmpty());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void aMessageToAGroupShowsInTheMessageListOfAMember() throws Exception {
		GroupHandlers.Room room = groups().create("读书会", wang.id, lin.id, zhang.id);
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.send(101, groupChat(room.id, 1, "今晚读第三章"));
		host.until(() -> new MsgDataProvider(app).newCount() == 1, 10000);
		host.until(() -> new GroupChatInfoDataProvider(app).find(room.id) != null, 10000);

		host.top().findViewById(R.id.menu_friend).performClick();
		MessageActivity messages = host.waitFor(MessageActivity.class, 5000);
		ListView list = messages.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("今晚读第三章", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
		assertEquals("读书会", ((TextView) row.findViewById(R.id.txtName)).getText().toString());

		shadowOf(list).performItemClick(0);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		assertEquals("读书会", ((TextView) chat.findViewById(R.id.txtChatName)).getText().toString());
		assertEquals("今晚读第三章", last(chat.findViewById(R.id.list)).getContent());
		host.until(() -> ChatHandlers.of(host.server).unconfirmed(lin.id).isEmpty(), 10000);
	}

	@Test
	public void savedGroupsAreListedSearchedByPinyinAndRemovedByALongPress() throws Exception {
		// the list keeps the rooms in the order they are stored
		GroupHandlers.Room tea = groups().create("茶友", zhang.id, lin.id);
		GroupHandlers.Room books = groups().create("读书会", wang.id, lin.id, zhang.id);
		groups().create("球队", wang.id, lin.id);
		books.contacts.add(lin.id);
		tea.contacts.add(lin.id);
		openFromFriendList(R.id.chatroominfo);
		ChatRoomInfoActivity screen = host.waitFor(ChatRoomInfoActivity.class, 5000);
		ListView list = screen.findViewById(R.id.list);
		host.until(() -> names(list).equals("C茶友D读书会"), 10000);

		((ClearEditText) list.findViewById(R.id.user_name)).mEditText.setText("dsh");
		host.idle();
		assertEquals("D读书会", names(list));
		((ClearEditText) list.findViewById(R.id.user_name)).mEditText.setText("(");
		host.idle();
		assertEquals("", names(list));
		((ClearEditText) list.findViewById(R.id.user_name)).mEditText.setText("");
		host.idle();
		assertEquals("C茶友D读书会", names(list));
		screen.onRefresh();
		host.until(() -> names(list).equals("C茶友D读书会"), 10000);

		// the rows: list header, search header, "C", 茶友
		screen.onItemLongClick(list, null, 3, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> names(list).equals("D读书会"), 10000);
		assertFalse(tea.contacts.contains(lin.id));
	}

	@Test
	public void anInvitationMessageIsAgreedAndTheGroupJoined() throws Exception {
		GroupHandlers.Room room = groups().create("读书会", wang.id, zhang.id);
		host.login("lin@example.com", "secret1");
		groups().inviteByMessage(room.id, lin.id);
		host.until(() -> new MsgDataProvider(app).newCount() == 1, 10000);

		com.cytelor.abm.util.ShareOperate.jumpChatActivity(host.top(), room.id, (byte) 2);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		ListView talk = chat.findViewById(R.id.list);
		View invite = talk.getAdapter().getView(talk.getAdapter().getCount() - 1, null, talk);
		assertEquals("群邀请信息，是否同意？", ((TextView) invite.findViewById(R.id.chat_item_cnt)).getText().toString());
		// before joining the server gives no room info, so the settings button leaves the chat in front
		chat.findViewById(R.id.chatSetGroup).performClick();
		host.idle();
		assertEquals(chat, host.top());

		invite.findViewById(R.id.chat_item_btn).performClick();
		host.until(() -> room.members.contains(lin.id), 10000);
		host.until(() -> new GroupChatInfoDataProvider(app).find(room.id) != null, 10000);
	}

	/** Section letters and room names, in list order */
	private static String names(ListView list) {
		ChatRminfoAdapter adapter = (ChatRminfoAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			TextView name = v.findViewById(R.id.txtName);
			sb.append(name != null ? name.getText() : ((TextView) v.findViewById(R.id.header_text)).getText());
		}
		return sb.toString();
	}
}
