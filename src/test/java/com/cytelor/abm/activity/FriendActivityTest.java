package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.FansDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.widget.ClearEditText;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** The friend list: friends and fans synced at login and on opening, shown by letter, searched by pinyin. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void friendsAndFansAreSyncedAndTheListIsSearchedByPinyin() throws Exception {
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		Account li = host.server.accounts().add("li@example.com", "secret3", "李四");
		Account fan = host.server.accounts().add("zhao@example.com", "secret4", "赵六");
		FriendHandlers friends = FriendHandlers.of(host.server);
		friends.makeFriends(me.id, zhang.id);
		friends.makeFriends(me.id, li.id);
		friends.request(fan.id, me.id);
		host.login("wang@example.com", "secret1");
		host.until(() -> new FansDataProvider(host.top()).list(36, 0).size() == 1, 10000);

		FriendActivity screen = openFriendList();
		ListView list = screen.findViewById(R.id.list);
		assertTrue(new FriendDataProvider(screen).isFriend(zhang.id));
		assertEquals("L李四Z张三", names(list));

		((ClearEditText) list.findViewById(R.id.user_name)).mEditText.setText("zs");
		host.idle();
		assertEquals("Z张三", names(list));
	}

	@Test
	public void aFriendWhoLeftIsGoneAfterARefresh() throws Exception {
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		Account li = host.server.accounts().add("li@example.com", "secret3", "李四");
		FriendHandlers friends = FriendHandlers.of(host.server);
		friends.makeFriends(me.id, zhang.id);
		friends.makeFriends(me.id, li.id);
		host.login("wang@example.com", "secret1");
		FriendActivity screen = openFriendList();
		ListView list = screen.findViewById(R.id.list);
		assertEquals("L李四Z张三", names(list));

		friends.unfriend(li.id, me.id);
		screen.onRefresh();
		host.until(() -> names(list).equals("Z张三"), 10000);
		assertFalse(new FriendDataProvider(screen).isFriend(li.id));
	}

	/**
	 * Opens the friend list the way the message list does, once the login's friend sync is stored, and waits for
	 * the list's own refresh to be shown.
	 */
	private FriendActivity openFriendList() throws InterruptedException {
		host.until(() -> new FriendDataProvider(host.top()).getFriendsNum() == 2, 10000);
		host.top().startActivity(new Intent(host.top(), FriendActivity.class));
		FriendActivity screen = host.waitFor(FriendActivity.class, 5000);
		host.until(() -> Config.Friend.getTime(screen, UserTypes.User) > 0, 10000);
		return screen;
	}

	/** Letters of the section headers and the names of the rows, in list order. */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getView(i, null, list).findViewById(R.id.txtName);
			TextView header = list.getAdapter().getView(i, null, list).findViewById(R.id.header_text);
			if (item != null) {
				sb.append(((TextView) item).getText());
			} else if (header != null) {
				sb.append(header.getText());
			}
		}
		return sb.toString();
	}

}
