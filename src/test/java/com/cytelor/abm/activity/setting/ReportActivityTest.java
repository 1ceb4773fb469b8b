package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.UserInfoActivity;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/** Reporting a friend from his settings: a reason must be chosen; the report goes to the service account's chat. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
	private Host host;

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void aChosenReasonIsHandedToTheServiceChat() throws Exception {
		host = new Host().start();
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		Account zhang = host.server.accounts().add("zhang@example.com", "secret2", "张三");
		FriendHandlers.of(host.server).makeFriends(me.id, zhang.id);
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), UserInfoActivity.class).putExtra("user_id", zhang.id));
		UserInfoActivity profile = host.waitFor(UserInfoActivity.class, 5000);
		host.until(() -> profile.findViewById(R.id.friend_setting).getVisibility() == View.VISIBLE, 10000);
		profile.onFriendSettingClick(null);
		OperationFriendActivity friend = host.waitFor(OperationFriendActivity.class, 5000);
		host.until(() -> "张三".equals(((TextView) friend.findViewById(R.id.txtName)).getText().toString()), 10000);
		friend.findViewById(R.id.ll_complain).performClick();
		ReportActivity report = host.waitFor(ReportActivity.class, 5000);

		report.onEnsureClick(null);
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

		((RadioButton) report.findViewById(R.id.radbtnFraud)).setChecked(true);
		report.onEnsureClick(null);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(10000, chat.getIntExtra("user_id", 0));
		assertEquals("我举报张三欺诈骗钱", chat.getStringExtra("content"));
	}

}
