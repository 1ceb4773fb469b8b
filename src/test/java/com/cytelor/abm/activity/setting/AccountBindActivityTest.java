package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.SettingHandlers;

/** Binding a QQ, WeChat or Weibo account to one's own account. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private MyInfoXXActivity me;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		me = host.login("lin@example.com", "secret1");
		host.until(() -> new UserDataProvider(me).getOwnInfo(lin.id) != null, 10000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** Opened from the settings screen's 账号绑定 row (the settings from the Me screen's entry). */
	private AccountBindActivity open() throws InterruptedException {
		if (!(host.top() instanceof MySettingXXActivity)) {
			host.top().findViewById(R.id.mySettingXx).performClick();
		}
		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_bind).performClick();
		return host.waitFor(AccountBindActivity.class, 5000);
	}

	private static String text(AccountBindActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aBoundQqShowsItsNameNowAndWhenTheScreenOpensAgain() throws Exception {
		AccountBindActivity binds = open();
		binds.onQqSpaceBindClick(null);
		host.until(() -> text(binds, R.id.txtQqBindStatus).equals("QQ用户"), 10000);

		assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
		assertEquals("local_qq", SettingHandlers.of(host.server).thirdParties(lin.id).get((byte) 2).id());

		binds.onReturnBtnClick(null);
		host.waitFor(MySettingXXActivity.class, 5000);
		AccountBindActivity again = open();
		host.until(() -> text(again, R.id.txtQqBindStatus).equals("QQ用户"), 10000);
		assertEquals(app.getString(R.string.set_not_bound), text(again, R.id.txtWeixinBindStatus));
	}

	@Test
	public void aWechatAccountBoundToSomeoneElseIsRefused() throws Exception {
		Account wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		SettingHandlers.of(host.server).thirdParties(wang.id)
				.put((byte) 3, new SettingHandlers.ThirdParty((byte) 3, "local_wechat", "微信用户"));

		AccountBindActivity binds = open();
		binds.onWeixinBindClick(null);
		host.until(() -> app.getString(R.string.bind_yet).equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertEquals(app.getString(R.string.set_not_bound), text(binds, R.id.txtWeixinBindStatus));
		assertTrue(SettingHandlers.of(host.server).thirdParties(lin.id).isEmpty());
	}
}
