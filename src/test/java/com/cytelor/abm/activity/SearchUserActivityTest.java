package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** Finding users by ID or nickname from the friend list's add button, and asking one of them to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
	private Host host;
	private Account me;
	private Account zhang;
	private SearchUserActivity search;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		host.server.accounts().add("li@example.com", "secret3", "李四");
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), FriendActivity.class));
		host.waitFor(FriendActivity.class, 5000).onFriendAddClick(null);
		search = host.waitFor(SearchUserActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void aUserFoundByIdIsAskedToBeAFriend() throws Exception {
		((EditText) search.findViewById(R.id.etxtAccount)).setText(String.valueOf(zhang.id));
		search.onFriendSearchClick(null);
		ListView list = search.findViewById(R.id.list);
		host.until(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null, 10000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.id.txtName)).getText().toString());

		row.findViewById(R.id.add_friend).performClick();
		host.until(() -> "好友申请已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertTrue(FriendHandlers.of(host.server).hasRequested(me.id, zhang.id));
	}

	@Test
	public void aNicknameFindsItsUser() throws Exception {
		((RadioButton) search.findViewById(R.id.name_serach)).setChecked(true);
		search.onFriendSearchClick(null);
		assertEquals("请输入查找内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.etxtAccount)).setText("李");
		search.onFriendSearchClick(null);
		ListView list = search.findViewById(R.id.list);
		host.until(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null, 10000);
		assertEquals("李四", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtName)).getText().toString());
	}

	@Test
	public void aNonNumericIdSendsNoSearchAndAnUnknownOneFindsNobody() throws Exception {
		((EditText) search.findViewById(R.id.etxtAccount)).setText("abc");
		search.onFriendSearchClick(null);
		assertEquals("请输入正确的用户ID", ShadowToast.getTextOfLatestToast());
		// a search sent shows its progress dialog until the reply
		Dialog sent = ShadowDialog.getLatestDialog();
		assertTrue(sent == null || !sent.isShowing());

		((EditText) search.findViewById(R.id.etxtAccount)).setText("999999");
		search.onFriendSearchClick(null);
		host.until(() -> "没有找到相关用户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_recomend_friend).getVisibility());
	}

}
