package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.AutoCompleteTextView;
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
import com.cytelor.abm.adapter.LoginAdapter;
import com.cytelor.abm.data.Config;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;

/** Logging in with account and password from the login screen, its refusals, and the auto-login at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** The login screen as a logged-out user reaches it: the Me tab, then the dialog's login button. */
	private LoginActivity openLogin() throws Exception {
		host.launch();
		host.waitFor(RecommendActivity.class, 20000).findViewById(R.id.menu_me).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return host.waitFor(LoginActivity.class, 5000);
	}

	private void submit(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.etxtLoginEmail)).setText(account);
		((EditText) login.findViewById(R.id.etxtLoginPassword)).setText(password);
		ShadowToast.reset();
		login.findViewById(R.id.loginButton).performClick();
	}

	private void waitForToast(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginOpensTheSessionAndTheLongConnectionAndRemembersTheAccount() throws Exception {
		Account a = host.server.accounts().add("lin@example.com", "secret1", "林");
		host.login("lin@example.com", "secret1");

		assertTrue(PacketDigest.instance().isLogined());
		assertEquals(a.id, PacketDigest.instance().getUserId());
		assertTrue(host.server.isOnline(a.id));
		assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("lin@example.com", Config.Login.getAccount(app));
		assertEquals(a.id, Config.Auth.getUserId(app));
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreRefusedAndTheThirdFailureSuggestsFindingThePassword() throws Exception {
		host.server.accounts().add("lin@example.com", "secret1", "林");
		LoginActivity login = openLogin();

		submit(login, "lin@example.com", "secret2");
		waitForToast(app.getString(R.string.id_password_error));
		submit(login, "nobody@example.com", "secret1");
		waitForToast(app.getString(R.string.id_password_error));
		assertFalse(PacketDigest.instance().isLogined());
		assertTrue(host.top() instanceof LoginActivity);

		submit(login, "lin@example.com", "wrong12");
		waitForToast(app.getString(R.string.id_password_error));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.login_fail_dialog), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void emptyFieldsShortPasswordAndNonEmailAccountAreCheckedBeforeSending() throws Exception {
		host.server.accounts().add("lin@example.com", "secret1", "林");
		LoginActivity login = openLogin();

		submit(login, "", "secret1");
		assertEquals(app.getString(R.string.login_info_error), ShadowToast.getTextOfLatestToast());
		submit(login, "lin@example.com", "12345");
		assertEquals(app.getString(R.string.password_limit), ShadowToast.getTextOfLatestToast());
		submit(login, "lin", "secret1");
		assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
		host.idle();
		assertTrue(host.top() instanceof LoginActivity);
		assertFalse(PacketDigest.instance().isLogined());
	}

	@Test
	public void theAccountFieldSuggestsMailDomains() throws Exception {
		LoginActivity login = openLogin();
		AutoCompleteTextView account = login.findViewById(R.id.etxtLoginEmail);

		account.setText("lin@16");
		LoginAdapter suggestions = (LoginAdapter) account.getAdapter();
		assertEquals("lin@163.com", suggestions.getItem(0));
		assertEquals(1, suggestions.getCount());
	}

	@Test
	public void theNextStartLogsInWithTheRememberedAccount() throws Exception {
		Account a = host.server.accounts().add("lin@example.com", "secret1", "林");
		host.login("lin@example.com", "secret1");

		// the process ends: screens, service and connections go, the native auth store with them
		host.stop();
		PacketDigest.instance().clearAuth();
		host = new Host().start();
		assertEquals(a.id, host.server.accounts().add("lin@example.com", "secret1", "林").id);

		host.launch();
		long end = System.currentTimeMillis() + 20000;
		while (!host.server.isOnline(a.id) && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		assertTrue(host.server.isOnline(a.id));
		assertEquals(a.id, PacketDigest.instance().getUserId());
	}
}
