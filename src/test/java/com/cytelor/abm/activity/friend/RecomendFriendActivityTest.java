package com.cytelor.abm.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.SearchUserActivity;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** Recommended friends (1637 → 1638): shown on the search screen, filtered by classification (1627 → 1628), added. */
@RunWith(RobolectricTestRunner.class)
public class RecomendFriendActivityTest {
	private Host host;

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void recommendationsAreFilteredByClassificationAndAdded() throws Exception {
		host = new Host().start();
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		Account li = host.server.accounts().add("li@example.com", "secret3", "李四");
		FriendHandlers friends = FriendHandlers.of(host.server);
		friends.setTags(zhang.id, 0, 2);
		friends.setTags(li.id, 0, 1);
		host.login("wang@example.com", "secret1");
		// as the friend list's add button opens the search
		host.top().startActivity(new Intent(host.top(), SearchUserActivity.class).putExtra("flag", (byte) 1));
		SearchUserActivity search = host.waitFor(SearchUserActivity.class, 5000);
		ListView suggested = search.findViewById(R.id.list_recomend);
		host.until(() -> suggested.getAdapter().getCount() == 2, 10000);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_recomend_friend).getVisibility());

		search.findViewById(R.id.more_recomend).performClick();
		RecomendFriendActivity screen = host.waitFor(RecomendFriendActivity.class, 5000);
		ListView list = screen.findViewById(R.id.lv_recomend_friend);
		assertEquals(2, list.getAdapter().getCount());
		host.until(() -> screen.findViewById(R.id.txtClassify).hasOnClickListeners(), 10000);
		screen.findViewById(R.id.txtClassify).performClick();
		ViewGroup classes = screen.findViewById(R.id.chooseClassify);
		assertEquals("书画", ((TextView) classes.getChildAt(1)).getText().toString());
		classes.getChildAt(1).performClick();
		host.until(() -> list.getAdapter().getCount() == 1, 10000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.id.txtName)).getText().toString());

		row.findViewById(R.id.add_friend).performClick();
		host.until(() -> "好友申请已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertTrue(friends.hasRequested(me.id, zhang.id));
	}

}
