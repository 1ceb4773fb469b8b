package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.LoginActivity;
import com.cytelor.abm.data.Config;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;

/** Logging out from the two settings screens, and what a logged-out app keeps. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private MyInfoXXActivity me;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		me = host.login("lin@example.com", "secret1");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private void confirm() {
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Logged out: no auth here or on the server, nothing that logs in again, the account kept for the login screen. */
	private void assertLoggedOut() {
		assertFalse(PacketDigest.instance().isLogined());
		assertFalse(MessageCenter.isStart());
		assertNull(host.server.session(lin.id));
		assertEquals(0, Config.Auth.getUserId(app));
		assertEquals("lin@example.com", Config.Login.getAccount(app));
		assertEquals("", Config.Login.getPassword(app));
	}

	@Test
	public void logoutFromMySettingsGoesBackToRecommendLoggedOutAndALoginWorksAgain() throws Exception {
		// the Me screen's settings entry, the logout button, the confirmation
		host.logout().findViewById(R.id.menu_me).performClick();

		assertLoggedOut();
		confirm();
		LoginActivity login = host.waitFor(LoginActivity.class, 5000);
		assertEquals("lin@example.com", ((EditText) login.findViewById(R.id.etxtLoginEmail)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.etxtLoginPassword)).getText().toString());
		host.login("lin@example.com", "secret1");
		assertEquals(lin.id, PacketDigest.instance().getUserId());
	}

	@Test
	public void logoutFromUserSettingsOpensTheLoginScreen() throws Exception {
		me.startActivity(new Intent(me, UserSettingActivity.class));
		host.waitFor(UserSettingActivity.class, 5000).findViewById(R.id.btnLogout).performClick();
		confirm();
		host.waitFor(LoginActivity.class, 10000);

		assertLoggedOut();
	}

	@Test
	public void aLogoutTheServerRefusesKeepsTheScreen() throws Exception {
		// the server no longer knows this session (it expired there)
		host.server.closeSession(lin.id);
		me.findViewById(R.id.mySettingXx).performClick();
		MySettingXXActivity settings = host.waitFor(MySettingXXActivity.class, 5000);
		settings.findViewById(R.id.setting_logout).performClick();
		confirm();
		long end = System.currentTimeMillis() + 10000;
		while (!app.getString(R.string.logout_fail).equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}

		assertEquals(app.getString(R.string.logout_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(PacketDigest.instance().isLogined2());
		assertEquals(lin.id, Config.Auth.getUserId(app));
		assertTrue(host.top() == settings);
	}
}
