package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.setting.MySettingXXActivity;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** The blacklist screen: the list synced from the server (409 → 410), a user removed from it (413 → 414). */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
	private Host host;

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void aBlockedUserIsListedAndRemoved() throws Exception {
		host = new Host().start();
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account li = host.server.accounts().add("li@example.com", "secret3", "李四");
		FriendHandlers friends = FriendHandlers.of(host.server);
		friends.block(me.id, li.id);
		// Me → 设置 → 黑名单
		host.login("wang@example.com", "secret1").findViewById(R.id.mySettingXx).performClick();
		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_black).performClick();
		BlackListActivity screen = host.waitFor(BlackListActivity.class, 5000);
		ListView list = screen.findViewById(R.id.list);
		host.until(() -> list.getAdapter().getCount() == 1, 10000);
		assertEquals("李四", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtName)).getText().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> list.getAdapter().getCount() == 0, 10000);
		assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
		assertFalse(new BlacklistDataProvider(screen).isBlackList(li.id));
		assertFalse(friends.blocks(me.id, li.id));
	}

}
