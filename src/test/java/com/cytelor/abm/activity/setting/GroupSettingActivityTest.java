package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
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
import com.cytelor.abm.activity.GroupChatTest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.GroupSelectActivity;
import com.cytelor.abm.adapter.GFriendAdapter;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GroupChatInfoDataProvider;
import com.cytelor.abm.util.ShareOperate;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;
import appserver.GroupHandlers;

/** A group's settings: members grid, invite and remove, save to contacts, rename, leave. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private Account zhang;
	private Account zhao;
	private GroupHandlers.Room room;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		zhang = host.server.accounts().add("zhang@example.com", "secret3", "张");
		zhao = host.server.accounts().add("zhao@example.com", "secret4", "赵");
		FriendHandlers friends = FriendHandlers.of(host.server);
		friends.makeFriends(lin.id, wang.id);
		friends.makeFriends(lin.id, zhang.id);
		friends.makeFriends(lin.id, zhao.id);
		room = GroupHandlers.of(host.server).create("", lin.id, wang.id, zhang.id);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** Logs in, opens the group's chat (which fetches the room info) and its settings as the chat's setting button does */
	private GroupSettingActivity openSettings() throws InterruptedException {
		host.login("lin@example.com", "secret1");
		host.until(() -> new FriendDataProvider(app).getFriendsNum() == 3, 10000);
		ShareOperate.jumpChatActivity(host.top(), room.id, (byte) 2);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		host.until(() -> new GroupChatInfoDataProvider(app).find(room.id) != null, 10000);
		chat.startActivity(new Intent(chat, GroupSettingActivity.class).putExtra("room_id", room.id));
		return host.waitFor(GroupSettingActivity.class, 5000);
	}

	/** Taps a cell of the members grid (its button) */
	private static void tapCell(GroupSettingActivity settings, int position) {
		GridView grid = settings.findViewById(R.id.group_grid_mem);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.gMem_bt_avatar).performClick();
	}

	@Test
	public void theGroupIsSavedToContactsRenamedAndLeft() throws Exception {
		GroupSettingActivity settings = openSettings();
		GridView grid = settings.findViewById(R.id.group_grid_mem);
		// three members, then add and (for the master) remove
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("林", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.gMem_name)).getText().toString());

		settings.findViewById(R.id.add_contacts).performClick();
		host.until(() -> room.contacts.contains(lin.id), 10000);
		host.until(() -> new GroupChatInfoDataProvider(app).isContacts(room.id), 10000);

		settings.findViewById(R.id.group_name).performClick();
		GroupChatInfoSetActivity name = host.waitFor(GroupChatInfoSetActivity.class, 5000);
		EditText input = name.findViewById(R.id.xx_gc_info_item);
		assertEquals("林、王、张", input.getText().toString());
		input.setText("读书会");
		name.findViewById(R.id.xx_gc_info_bt).performClick();
		host.waitFor(GroupSettingActivity.class, 5000);
		TextView shown = settings.findViewById(R.id.tv_group_name);
		host.until(() -> "读书会".equals(shown.getText().toString()), 10000);
		assertEquals("读书会", room.name);

		settings.findViewById(R.id.group_quit).performClick();
		host.until(settings::isFinishing, 10000);
		assertFalse(room.members.contains(lin.id));
		assertEquals(wang.id, room.master);
	}

	@Test
	public void theMasterInvitesAFriendAndRemovesAMember() throws Exception {
		GroupSettingActivity settings = openSettings();
		tapCell(settings, 3);
		GroupSelectActivity picker = host.waitFor(GroupSelectActivity.class, 5000);
		GroupChatTest.pick(host, picker, zhao.id);
		picker.findViewById(R.id.gc_add_group).performClick();
		settings = host.waitFor(GroupSettingActivity.class, 10000);
		assertEquals(new HashSet<>(Arrays.asList(lin.id, wang.id, zhang.id, zhao.id)), new HashSet<>(room.members));
		assertEquals(4, new GroupChatInfoDataProvider(app).find(room.id).getInNum());

		tapCell(settings, 5);
		picker = host.waitFor(GroupSelectActivity.class, 5000);
		GroupChatTest.pick(host, picker, zhang.id);
		picker.findViewById(R.id.gc_add_group).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(GroupSettingActivity.class, 10000);
		assertEquals(new HashSet<>(Arrays.asList(lin.id, wang.id, zhao.id)), new HashSet<>(room.members));
	}

	@Test
	public void aMemberWithNoProfileIsLeftOutOfTheNameToEdit() throws Exception {
		room.members.add(999); // an account the server no longer has
		GroupSettingActivity settings = openSettings();
		settings.findViewById(R.id.group_name).performClick();
		GroupChatInfoSetActivity name = host.waitFor(GroupChatInfoSetActivity.class, 5000);
		assertEquals("林、王、张", ((EditText) name.findViewById(R.id.xx_gc_info_item)).getText().toString());
	}

	@Test
	public void leavingAGroupOneWasRemovedFromIsRefused() throws Exception {
		GroupSettingActivity settings = openSettings();
		room.members.remove(lin.id);

		settings.findViewById(R.id.group_quit).performClick();
		host.until(() -> app.getString(R.string.group_quit_fail).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(settings.isFinishing());
		assertTrue(room.members.contains(wang.id));
	}
}
