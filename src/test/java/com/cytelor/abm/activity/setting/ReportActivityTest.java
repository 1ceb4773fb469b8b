package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.pojo.Chat;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;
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
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		assertEquals(10000, chat.getIntent().getIntExtra("user_id", 0));
		assertEquals("我举报张三欺诈骗钱", ((EditText) chat.findViewById(R.id.etxtContent)).getText().toString());

		// the server holds the service account: the report is stored for it and marked sent
		chat.findViewById(R.id.btnSend).performClick();
		ListView talk = chat.findViewById(R.id.list);
		host.until(() -> ((Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1)).getStatus() == 0, 10000);
		ChatHandlers.Stored held = ChatHandlers.of(host.server).unconfirmed(10000).get(0);
		assertEquals(me.id, held.from);
		assertEquals("我举报张三欺诈骗钱", held.content);
	}

}
