package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.util.Consts;
import com.syrario.core.PacketDigest;

import appserver.AccountHandlers;
import appserver.Accounts.Account;
import appserver.SettingHandlers;

/** The member center from the Me tab: its web entries, the member list of a bound user and a member's details. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberCenterActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		host.server.accounts().add("lin@example.com", "secret1", "林");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
		Config.BindId.saveBindId(app, "");
		DatabaseHelper.clear();
		SettingDataProvider.clear();
	}

	private MyMemberCenterActivity open() throws Exception {
		host.login("lin@example.com", "secret1").findViewById(R.id.myMemberXx).performClick();
		return host.waitFor(MyMemberCenterActivity.class, 5000);
	}

	@Test
	public void withoutABoundMemberTheManagerAsksToBindAndQuickBuyOpensItsPage() throws Exception {
		MyMemberCenterActivity center = open();

		center.findViewById(R.id.mem_manager).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.need_bind), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertEquals(center, host.top());

		center.findViewById(R.id.mem_buy).performClick();
		WebXxActivity web = host.waitFor(WebXxActivity.class, 5000);
		assertEquals("http://m." + Consts.site_Domain + "/app/member/quickBuy.html", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void aBoundUserSeesHisMembersAndAMembersDetails() throws Exception {
		Account lin = host.server.accounts().find("lin@example.com");
		SettingHandlers.of(host.server).addSiteMember("m1001", "lin_trade", "pw1001", "林", "莲花贸易", "0571-1001",
				"0571-1002");
		SettingHandlers.of(host.server).memberBinds(lin.id).add("m1001");
		AccountHandlers.of(host.server).setMemberLogin(lin.id, "m1001");
		MyMemberCenterActivity center = open();
		host.until(() -> "m1001".equals(Config.BindId.getBindId(app)), 10000); // the bind list synced at login (1501 -> 1502)

		center.findViewById(R.id.mem_manager).performClick();
		MemberListActivity list = host.waitFor(MemberListActivity.class, 5000);
		ListView members = list.findViewById(R.id.list_mg);
		assertEquals(1, members.getAdapter().getCount() - members.getHeaderViewsCount() - members.getFooterViewsCount());
		members.performItemClick(null, members.getHeaderViewsCount(), 0);

		MemberDetailActivity detail = host.waitFor(MemberDetailActivity.class, 5000);
		assertEquals("lin_trade 欢迎登录!", ((TextView) detail.findViewById(R.id.md_bindUser)).getText().toString());
		assertEquals("莲花贸易", ((TextView) detail.findViewById(R.id.md_bindComany)).getText().toString());
		assertEquals("0571-1001", ((TextView) detail.findViewById(R.id.salePhone)).getText().toString());
		assertEquals("0571-1002", ((TextView) detail.findViewById(R.id.servicePhone)).getText().toString());
		detail.findViewById(R.id.rtset_xx).performClick();
		assertEquals(list, host.waitFor(MemberListActivity.class, 5000));
	}
}
