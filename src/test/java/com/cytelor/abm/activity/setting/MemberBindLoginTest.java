package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.syrario.core.PacketDigest;

import appserver.AccountHandlers;
import appserver.Accounts.Account;
import appserver.SettingHandlers;

/** Logging in to a bound website member account from its detail screen (1505 -> 1506). */
@RunWith(RobolectricTestRunner.class)
public class MemberBindLoginTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		SettingHandlers settings = SettingHandlers.of(host.server);
		settings.addSiteMember("8001", "zhang", "pw8001", "张经理", "东方行业公司", "010-1234", "010-5678");
		settings.memberBinds(lin.id).add("8001");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** The Me tab's bound-accounts entry, then the member in the list. */
	private MemberBindDetailActivity openDetail() throws Exception {
		host.login("lin@example.com", "secret1").findViewById(R.id.tv_bind).performClick();
		MemberBindListActivity list = host.waitFor(MemberBindListActivity.class, 5000);
		ListView items = list.findViewById(R.id.list_bind);
		host.until(() -> items.getAdapter().getCount() > 1, 10000);
		items.performItemClick(null, 1, 0);
		return host.waitFor(MemberBindDetailActivity.class, 5000);
	}

	@Test
	public void theLoginButtonLogsInToTheMemberAccount() throws Exception {
		MemberBindDetailActivity detail = openDetail();
		View login = detail.findViewById(R.id.loginBind);
		login.performClick();
		host.until(() -> login.getVisibility() == View.GONE, 10000);

		assertEquals("8001", AccountHandlers.of(host.server).memberLogin(lin.id));
		assertEquals("8001", Config.BindId.getBindId(app));
		assertEquals(2, new BindInfoDataProvider(app).findBindInfo("8001").getStatus());
	}

	@Test
	public void aMemberAccountNoLongerBoundIsRefused() throws Exception {
		MemberBindDetailActivity detail = openDetail();
		SettingHandlers.of(host.server).memberBinds(lin.id).remove("8001"); // unbound from another phone meanwhile
		ShadowToast.reset();
		detail.findViewById(R.id.loginBind).performClick();
		host.until(() -> app.getString(R.string.xx_bind_login_error).equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertNull(AccountHandlers.of(host.server).memberLogin(lin.id));
		assertEquals("", Config.BindId.getBindId(app));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.loginBind).getVisibility());
	}
}
