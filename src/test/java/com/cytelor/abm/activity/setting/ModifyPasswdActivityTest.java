package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;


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
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;

/** Changing the password from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswdActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private MySettingXXActivity settings;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		host.login("lin@example.com", "secret1").findViewById(R.id.mySettingXx).performClick();
		settings = host.waitFor(MySettingXXActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private boolean toasted(int text) {
		return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
	}

	private ModifyPasswdActivity submit(String old, String password, String again) throws InterruptedException {
		if (!(host.top() instanceof ModifyPasswdActivity)) {
			settings.findViewById(R.id.setting_password).performClick();
		}
		ModifyPasswdActivity screen = host.waitFor(ModifyPasswdActivity.class, 5000);
		((EditText) screen.findViewById(R.id.old_password)).setText(old);
		((EditText) screen.findViewById(R.id.new_password)).setText(password);
		((EditText) screen.findViewById(R.id.again_password)).setText(again);
		screen.onEnsureBtnClick(null);
		return screen;
	}

	@Test
	public void theNewPasswordIsStoredAndTheScreenCloses() throws Exception {
		submit("secret1", "better22", "better22");
		host.until(() -> toasted(R.string.password_update_success), 10000);

		assertSame(settings, host.waitFor(MySettingXXActivity.class, 5000));
		assertTrue(lin.checkPassword("better22"));
	}

	@Test
	public void aWrongOldPasswordIsRefusedByTheServer() throws Exception {
		ModifyPasswdActivity screen = submit("secret9", "better22", "better22");
		host.until(() -> toasted(R.string.password_nonentity), 10000);

		assertSame(screen, host.top());
		assertTrue(lin.checkPassword("secret1"));
	}

	@Test
	public void nothingIsSentForAnEmptyShortOrUnrepeatedPassword() throws Exception {
		submit("", "better22", "better22");
		assertTrue(toasted(R.string.enter_passwd));
		submit("secret1", "short", "short");
		assertTrue(toasted(R.string.password_limit));
		submit("secret1", "better22", "better23");
		assertTrue(toasted(R.string.again_password_error));
		host.idle();
		Thread.sleep(300);
		host.idle();

		assertTrue(lin.checkPassword("secret1"));
		assertEquals(app.getString(R.string.again_password_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAccountFromAThirdPartyLoginHasNoPasswordToChange() throws Exception {
		Config.ThirdLogin.save(app, (byte) 2, "token_qq", "local_qq", "QQ用户", "", "");
		settings.findViewById(R.id.setting_password).performClick();
		host.idle();

		assertTrue(toasted(R.string.third_login_nopasswd));
		assertSame(settings, host.top());
	}
}
