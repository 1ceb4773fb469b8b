package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.Button;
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
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.SettingHandlers;

/** Binding a mobile number: a code is texted to it, and the code entered proves it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyMobileActivityTest {
	private static final String MOBILE = "13800001111";
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private ModifyMobileActivity screen;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		host.until(() -> new UserDataProvider(me).getOwnInfo(lin.id) != null, 10000);
		// Me → 设置 → 账号绑定, then its mobile entry
		me.findViewById(R.id.mySettingXx).performClick();
		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_bind).performClick();
		host.waitFor(AccountBindActivity.class, 5000).onMobileBindClick(null);
		screen = host.waitFor(ModifyMobileActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private boolean toasted(int text) {
		return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
	}

	private SettingHandlers settings() {
		return SettingHandlers.of(host.server);
	}

	private void askForCode(String mobile) {
		((EditText) screen.findViewById(R.id.etxtMobile)).setText(mobile);
		screen.findViewById(R.id.btnVerifyNumber).performClick();
	}

	private void enterCode(String code) {
		((EditText) screen.findViewById(R.id.etxtVerifyNum)).setText(code);
		screen.onEnsureClick(null);
	}

	@Test
	public void theTextedCodeBindsTheNumber() throws Exception {
		askForCode(MOBILE);
		host.until(() -> settings().smsCode(MOBILE) != null, 10000);
		host.until(() -> ((Button) screen.findViewById(R.id.btnVerifyNumber)).getText().toString().endsWith("秒后重新发送"), 10000);
		enterCode(settings().smsCode(MOBILE));
		host.until(() -> toasted(R.string.mobile_bind_success), 10000);

		assertEquals(MOBILE, lin.mobile);
		UserInfo own = new UserDataProvider(screen).getOwnInfo(lin.id);
		assertEquals(MOBILE, own.getMobile());
		assertEquals(1, own.getMobileVerified());

		// reopened, the bound number shows; 绑定其他号码 and the same number again is refused
		screen.onBackPressed();
		host.waitFor(AccountBindActivity.class, 5000).onMobileBindClick(null);
		screen = host.waitFor(ModifyMobileActivity.class, 5000);
		assertEquals(MOBILE, ((EditText) screen.findViewById(R.id.etxtMobile)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		askForCode(MOBILE);
		assertTrue(toasted(R.string.phone_is_bind));
		assertEquals(1, new UserDataProvider(screen).getOwnInfo(lin.id).getMobileVerified());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		askForCode(MOBILE);
		host.until(() -> settings().smsCode(MOBILE) != null, 10000);
		String wrong = settings().smsCode(MOBILE).equals("000000") ? "111111" : "000000";
		enterCode(wrong);
		host.until(() -> toasted(R.string.mobile_verify_fail), 10000);

		assertEquals("", lin.mobile);
		assertEquals(0, new UserDataProvider(screen).getOwnInfo(lin.id).getMobileVerified());
	}

	@Test
	public void noCodeForABadNumberOrOneBoundToAnotherAccount() throws Exception {
		host.server.accounts().add("13900002222", "secret2", "王");
		askForCode("1390000");
		assertTrue(toasted(R.string.phone_error));
		askForCode("13900002222");
		host.until(() -> toasted(R.string.phonenum_bind), 10000);

		assertNull(settings().smsCode("13900002222"));
		assertEquals("", lin.mobile);
	}

	@Test
	public void noCodeEnteredSendsNothing() throws Exception {
		askForCode(MOBILE);
		host.until(() -> settings().smsCode(MOBILE) != null, 10000);
		enterCode("");

		assertTrue(toasted(R.string.input_code));
		assertEquals("", lin.mobile);
	}
}
