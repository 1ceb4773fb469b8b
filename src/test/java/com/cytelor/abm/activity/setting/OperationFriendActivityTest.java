package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** A friend's settings from the profile: remark (1635), blacklist (411), unfriend (407). */
@RunWith(RobolectricTestRunner.class)
public class OperationFriendActivityTest {
	private Host host;
	private Account me;
	private Account zhang;
	private FriendHandlers friends;
	private OperationFriendActivity screen;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		friends = FriendHandlers.of(host.server);
		friends.makeFriends(me.id, zhang.id);
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), UserInfoActivity.class).putExtra("user_id", zhang.id));
		UserInfoActivity profile = host.waitFor(UserInfoActivity.class, 5000);
		host.until(() -> profile.findViewById(R.id.friend_setting).getVisibility() == View.VISIBLE, 10000);
		profile.onFriendSettingClick(null);
		screen = host.waitFor(OperationFriendActivity.class, 5000);
		host.until(() -> "张三".equals(((TextView) screen.findViewById(R.id.txtName)).getText().toString()), 10000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void aRemarkIsSaved() throws Exception {
		remark("老张");
		host.until(() -> "老张".equals(((TextView) screen.findViewById(R.id.et_remark)).getText().toString()), 10000);
		assertEquals("老张", friends.remark(me.id, zhang.id));
		assertEquals("老张", new UserDataProvider(screen).find(zhang.id).getRemark());
	}

	@Test
	public void aRemarkForSomeoneNoLongerAFriendIsRefused() throws Exception {
		friends.unfriend(zhang.id, me.id);
		remark("老张");
		host.until(() -> "修改备注失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertEquals("", friends.remark(me.id, zhang.id));
	}

	@Test
	public void theFriendIsBlacklistedThenDeleted() throws Exception {
		screen.findViewById(R.id.wiperSwitch).performClick();
		host.until(() -> "已加入黑名单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
		assertTrue(new BlacklistDataProvider(screen).isBlackList(zhang.id));
		assertTrue(friends.blocks(me.id, zhang.id));

		screen.findViewById(R.id.btnAttention).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> screen.isFinishing(), 10000);
		assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
		assertFalse(new FriendDataProvider(screen).isFriend(zhang.id));
		assertFalse(friends.areFriends(me.id, zhang.id));
	}

	/** Taps "修改备注", types the remark into the dialog and confirms it. */
	private void remark(String text) {
		screen.findViewById(R.id.modify_remark).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

}
