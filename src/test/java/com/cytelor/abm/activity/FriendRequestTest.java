package com.cytelor.abm.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.util.ShareOperate;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** The other side's friend request (pushed as a friend-status chat) agreed to in the chat: 417 → 418. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {
	private Host host;

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void anAgreedRequestMakesFriends() throws Exception {
		host = new Host().start();
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		FriendHandlers friends = FriendHandlers.of(host.server);
		friends.request(zhang.id, me.id);
		host.login("wang@example.com", "secret1");
		// as the message list opens a conversation
		ShareOperate.jumpChatActivity(host.top(), zhang.id, (byte) 1);
		ListView list = host.waitFor(ChatActivity.class, 5000).findViewById(R.id.list);
		host.until(() -> agree(list) != null, 10000);

		agree(list).performClick();
		host.until(() -> "添加好友成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertTrue(new FriendDataProvider(list.getContext()).isFriend(zhang.id));
		assertTrue(friends.areFriends(me.id, zhang.id));
	}

	/** The "同意" button of the request in the conversation, or null. */
	private static Button agree(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			View b = list.getAdapter().getView(i, null, list).findViewById(R.id.chat_item_btn);
			if (b instanceof Button && b.getVisibility() == View.VISIBLE && "同意".contentEquals(((Button) b).getText())) {
				return (Button) b;
			}
		}
		return null;
	}

}
