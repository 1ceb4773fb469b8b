package com.cytelor.abm.activity.passwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import com.cytelor.abm.activity.RecommendActivity;
import com.syrario.core.PacketDigest;

import appserver.AccountHandlers;
import appserver.Accounts.Account;

/** Finding the password from the login screen: a temporary one sent to the account's mobile (6 -> 7) or email (8 -> 9). */
@RunWith(RobolectricTestRunner.class)
public class PasswordFindTest {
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

	private PasswordFindActivity openFind() throws Exception {
		host.launch();
		host.waitFor(RecommendActivity.class, 20000).findViewById(R.id.menu_me).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(LoginActivity.class, 5000).findViewById(R.id.txtPasswordFind).performClick();
		return host.waitFor(PasswordFindActivity.class, 5000);
	}

	private void next(PasswordFindActivity find, String account) {
		((EditText) find.findViewById(R.id.etxtMobile)).setText(account);
		ShadowToast.reset();
		find.onNextBtnClick(null);
	}

	private void waitForToast(int text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!app.getString(text).equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private static String temporaryPassword(String message) {
		Matcher m = Pattern.compile("\\d{8}").matcher(message);
		assertTrue(message, m.find());
		return m.group();
	}

	@Test
	public void anEmailGetsATemporaryPasswordThatLogsIn() throws Exception {
		Account a = host.server.accounts().add("lin@example.com", "secret1", "林");
		next(openFind(), "lin@example.com");
		PasswordFindActivity2 sent = host.waitFor(PasswordFindActivity2.class, 10000);
		waitForToast(R.string.password_find_email);
		assertEquals("lin@example.com", ((TextView) sent.findViewById(R.id.txtMobileOrEmail)).getText().toString());
		assertEquals("临时密码已通过邮箱方式发送到以下邮箱", ((TextView) sent.findViewById(R.id.txtCrew)).getText().toString());

		String temporary = temporaryPassword(AccountHandlers.of(host.server).lastSent("lin@example.com"));
		assertFalse(a.checkPassword("secret1"));
		sent.onReturnLoginBtnClick(null);
		host.login("lin@example.com", temporary);
		assertEquals(a.id, PacketDigest.instance().getUserId());
	}

	@Test
	public void aMobileGetsItBySmsAndAgainUntilTheDaysLimit() throws Exception {
		Account a = host.server.accounts().add("13800000001", "secret1", "林");
		next(openFind(), "13800000001");
		PasswordFindActivity2 sent = host.waitFor(PasswordFindActivity2.class, 10000);
		waitForToast(R.string.password_find_phone);
		assertEquals("临时密码已通过短信方式发送到以下手机", ((TextView) sent.findViewById(R.id.txtCrew)).getText().toString());
		String first = temporaryPassword(AccountHandlers.of(host.server).lastSent("13800000001"));
		assertTrue(a.checkPassword(first));

		for (int i = 1; i < AccountHandlers.MOBILE_FINDS_PER_DAY; i++) {
			ShadowToast.reset();
			sent.onSendAgainBtnClick(null);
			waitForToast(R.string.password_find_phone);
		}
		String last = a.password;
		ShadowToast.reset();
		sent.onSendAgainBtnClick(null);
		waitForToast(R.string.find_password_more);
		assertTrue(a.checkPassword(last));
		assertTrue(host.top() instanceof PasswordFindActivity2);
	}

	@Test
	public void unknownOrMalformedAccountsAreRefusedAndNothingIsSent() throws Exception {
		host.server.accounts().add("lin@example.com", "secret1", "林");
		PasswordFindActivity find = openFind();

		next(find, "lin");
		assertEquals(app.getString(R.string.password_find_error), ShadowToast.getTextOfLatestToast());
		next(find, "wang@example.com");
		waitForToast(R.string.email_not_find);
		next(find, "13900000009");
		waitForToast(R.string.mobile_not_find);

		host.idle();
		assertTrue(host.top() instanceof PasswordFindActivity);
		assertNull(AccountHandlers.of(host.server).lastSent("wang@example.com"));
		assertNotNull(host.server.accounts().check("lin@example.com", "secret1"));
	}
}
