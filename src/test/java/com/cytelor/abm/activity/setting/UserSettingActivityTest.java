package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;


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

/**
 * The email change (516): no screen of the app sends it yet; the settings screens (SettingBaseActivity)
 * send it with sendCmd after the new email is stored locally, and show the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private UserSettingActivity settings;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		host.until(() -> new UserDataProvider(me).getOwnInfo(lin.id) != null, 10000);
		// as the personal info screen's settings entry opens it
		me.startActivity(new Intent(me, UserSettingActivity.class));
		settings = host.waitFor(UserSettingActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private void changeEmail(String email) {
		new UserDataProvider(settings).setColumnInfo(lin.id, "email", email);
		settings.sendCmd(516);
	}

	@Test
	public void theStoredNewEmailBecomesTheAccountsEmail() throws Exception {
		changeEmail("lin.new@example.com");
		host.until(() -> app.getString(R.string.email_rework_success).equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertEquals("lin.new@example.com", lin.email);
		assertEquals(lin, host.server.accounts().find("lin.new@example.com"));
	}

	@Test
	public void anEmailOfAnotherAccountIsRefused() throws Exception {
		host.server.accounts().add("wang@example.com", "secret2", "王");
		changeEmail("wang@example.com");
		host.until(() -> app.getString(R.string.email_rework_fail).equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertEquals("lin@example.com", lin.email);
	}
}
