package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** The chat's friend settings: the blacklist switch adds the friend to the blacklist (411 → 412). */
@RunWith(RobolectricTestRunner.class)
public class FriendSettingActivityTest {
	private Host host;

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void theBlacklistSwitchBlocksTheFriend() throws Exception {
		host = new Host().start();
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		FriendHandlers.of(host.server).makeFriends(me.id, zhang.id);
		host.login("wang@example.com", "secret1");
		// as ShareOperate.jumpFriendSettingActivity opens it from a chat
		host.top().startActivity(new Intent(host.top(), FriendSettingActivity.class).putExtra("user_id", zhang.id)
				.putExtra("msgtype", (byte) 1).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		FriendSettingActivity screen = host.waitFor(FriendSettingActivity.class, 5000);
		host.until(() -> "张三".equals(((TextView) screen.findViewById(R.id.txtName)).getText().toString()), 10000);

		screen.findViewById(R.id.wiperSwitch).performClick();
		host.until(() -> "已加入黑名单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertTrue(new BlacklistDataProvider(screen).isBlackList(zhang.id));
		assertTrue(FriendHandlers.of(host.server).blocks(me.id, zhang.id));
	}

}
