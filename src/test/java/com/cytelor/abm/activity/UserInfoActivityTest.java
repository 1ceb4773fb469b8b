package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.adapter.FriendAdapter;
import com.cytelor.abm.pojo.UserInfo;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** A user's profile (518 → 519): a friend's offers a chat and the friend settings, a stranger's the add button. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	private Host host;
	private Account me;
	private Account zhang;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		zhang.signature = "一心向善";
		zhang.area = "杭州";
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void aFriendsProfileFromTheListOffersAChat() throws Exception {
		FriendHandlers.of(host.server).makeFriends(me.id, zhang.id);
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), FriendActivity.class));
		ListView list = host.waitFor(FriendActivity.class, 5000).findViewById(R.id.list);
		host.until(() -> position(list, zhang.id) >= 0, 10000);
		int position = position(list, zhang.id);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

		UserInfoActivity profile = host.waitFor(UserInfoActivity.class, 5000);
		TextView location = profile.findViewById(R.id.txtUserLocation);
		host.until(() -> "杭州".equals(location.getText().toString()), 10000);
		assertEquals("张三", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
		assertEquals("一心向善", ((TextView) profile.findViewById(R.id.txtUserSignature)).getText().toString());
		assertEquals(View.GONE, profile.findViewById(R.id.btnAdd).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.friend_setting).getVisibility());

		profile.findViewById(R.id.btnSendMessage).performClick();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(zhang.id, chat.getIntExtra("user_id", 0));
	}

	@Test
	public void aStrangerIsAskedToBeAFriend() throws Exception {
		UserInfoActivity profile = open(zhang.id);
		host.until(() -> "张三".equals(((TextView) profile.findViewById(R.id.txtName)).getText().toString()), 10000);
		assertEquals(View.GONE, profile.findViewById(R.id.friend_setting).getVisibility());

		profile.findViewById(R.id.btnAdd).performClick();
		host.until(() -> "好友申请已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertTrue(FriendHandlers.of(host.server).hasRequested(me.id, zhang.id));
	}

	@Test
	public void anUnknownUserIsReported() throws Exception {
		open(999999);
		host.until(() -> "该用户不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
	}

	/** Logs in and opens a profile the way the search and the other lists do. */
	private UserInfoActivity open(int userId) throws Exception {
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), UserInfoActivity.class).putExtra("user_id", userId));
		return host.waitFor(UserInfoActivity.class, 5000);
	}

	/** The list position of a friend's row, or -1. */
	private static int position(ListView list, int userId) {
		FriendAdapter adapter = (FriendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			UserInfo user = adapter.getFriendItem(i);
			if (user != null && user.getUserId() == userId) {
				return i + list.getHeaderViewsCount();
			}
		}
		return -1;
	}

}
