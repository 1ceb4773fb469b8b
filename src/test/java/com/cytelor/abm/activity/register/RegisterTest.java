package com.cytelor.abm.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.app.AlertDialog;
import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.activity.setting.WebViewActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.Consts;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;

/** Registering from the login screen: e-mail and password, then nickname and sex, then the avatar screen, logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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

	/** From the Me tab's login dialog to the login screen, then its register button. */
	private RegisterActivity openRegister() throws Exception {
		host.launch();
		host.waitFor(RecommendActivity.class, 20000).findViewById(R.id.menu_me).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(LoginActivity.class, 5000).findViewById(R.id.btnRegister).performClick();
		return host.waitFor(RegisterActivity.class, 5000);
	}

	private void fill(RegisterActivity register, String email, String password, String again) {
		((EditText) register.findViewById(R.id.etxtEmail)).setText(email);
		((EditText) register.findViewById(R.id.etxtPassword)).setText(password);
		((EditText) register.findViewById(R.id.etxtAgainPassword)).setText(again);
		register.findViewById(R.id.btnNext).performClick();
	}

	private AlertDialog waitForDialog(int title) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			host.idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing() && app.getString(title).equals(shadowOf(d).getTitle().toString())) {
				return d;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog " + app.getString(title));
	}

	private RegisterActivity2 details(String email, String password) throws Exception {
		fill(openRegister(), email, password, password);
		return host.waitFor(RegisterActivity2.class, 5000);
	}

	@Test
	public void registerCreatesTheAccountLogsInAndGoesOnToTheAvatarThenMe() throws Exception {
		RegisterActivity2 details = details("wang@example.com", "secret1");
		((EditText) details.findViewById(R.id.etxtRegisterName)).setText("小王");
		details.findViewById(R.id.radbtFemale).performClick();
		details.findViewById(R.id.btnNext).performClick();
		AvatarSettingActivity avatar = host.waitFor(AvatarSettingActivity.class, 10000);

		Account a = host.server.accounts().find("wang@example.com");
		assertNotNull(a);
		assertEquals("小王", a.nickname);
		assertEquals(2, a.sex);
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
				a.birthday);
		assertTrue(a.checkPassword("secret1"));
		assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertEquals(a.id, PacketDigest.instance().getUserId());
		assertEquals("wang@example.com", Config.Login.getAccount(app));
		assertEquals("secret1", Config.Login.getPassword(app));

		avatar.findViewById(R.id.btnNext).performClick();
		host.waitFor(MyInfoXXActivity.class, 5000);
		long end = System.currentTimeMillis() + 10000;
		while (!host.server.isOnline(a.id) && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		assertTrue(host.server.isOnline(a.id));
	}

	@Test
	public void anEmailAlreadyRegisteredAsksForAnotherOne() throws Exception {
		host.server.accounts().add("wang@example.com", "other12", "老王");
		RegisterActivity2 details = details("wang@example.com", "secret1");
		((EditText) details.findViewById(R.id.etxtRegisterName)).setText("小王");
		details.findViewById(R.id.btnNext).performClick();
		AlertDialog ask = waitForDialog(R.string.email_register);
		assertFalse(PacketDigest.instance().isLogined());
		assertEquals(1, host.server.accounts().all().size());

		((EditText) shadowOf(ask).getView()).setText("wang2@example.com");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(AvatarSettingActivity.class, 10000);
		assertEquals("小王", host.server.accounts().find("wang2@example.com").nickname);
	}

	@Test
	public void aTakenNicknameAsksForAnotherOne() throws Exception {
		host.server.accounts().add("lao@example.com", "other12", "老王");
		RegisterActivity2 details = details("wang@example.com", "secret1");
		((EditText) details.findViewById(R.id.etxtRegisterName)).setText("老王");
		details.findViewById(R.id.btnNext).performClick();
		AlertDialog ask = waitForDialog(R.string.name_register);
		((EditText) shadowOf(ask).getView()).setText("小王");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(AvatarSettingActivity.class, 10000);
		assertEquals("小王", host.server.accounts().find("wang@example.com").nickname);
	}

	@Test
	public void theFirstPageChecksItsFieldsBeforeGoingOn() throws Exception {
		RegisterActivity register = openRegister();

		fill(register, "wang@example.com", "secret1", "");
		assertEquals(app.getString(R.string.register_empty), ShadowToast.getTextOfLatestToast());
		fill(register, "wang", "secret1", "secret1");
		assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
		fill(register, "wang@example.com", "12345", "12345");
		assertEquals(app.getString(R.string.password_limit), ShadowToast.getTextOfLatestToast());
		fill(register, "wang@example.com", "secret1", "secret2");
		assertEquals(app.getString(R.string.again_password_error), ShadowToast.getTextOfLatestToast());
		host.idle();
		assertTrue(host.top() instanceof RegisterActivity);
	}

	@Test
	public void theAgreementLinkOpensTheRegisterAgreement() throws Exception {
		openRegister().findViewById(R.id.txtAgreement).performClick();
		WebViewActivity page = host.waitFor(WebViewActivity.class, 5000);

		assertEquals(app.getString(R.string.agreement1), ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
		assertEquals(Consts.REGISTER_ARGUMENT_URL, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
