package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.data.Config;
import com.syrario.core.PacketDigest;

import appserver.AccountHandlers;
import appserver.Accounts.Account;
import appserver.SettingHandlers;

/** Logging in with a QQ, Weibo or WeChat account from the login screen (command 22, reply 3). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	/** The platform types LoginActivity sends: Weibo 1, QQ 2, WeChat 3 */
	private static final byte QQ_TYPE = 2;
	private static final byte WEIBO_TYPE = 1;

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
		for (String name : new String[] { QQ.NAME, SinaWeibo.NAME, Wechat.NAME }) {
			ShareSDK.getPlatform(name).removeAccount(true);
		}
	}

	private LoginActivity openLogin() throws Exception {
		host.launch();
		host.waitFor(RecommendActivity.class, 20000).findViewById(R.id.menu_me).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return host.waitFor(LoginActivity.class, 5000);
	}

	/** The nickname dialog the login screen shows for a platform account that has no user yet. */
	private AlertDialog waitForNicknameDialog(int title) throws InterruptedException {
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

	private void waitOnline(int userId) throws InterruptedException {
		host.until(() -> host.server.isOnline(userId), 10000);
	}

	@Test
	public void theFirstQqLoginSetsANicknameAndCreatesTheUserTheNextGoesStraightIn() throws Exception {
		openLogin().findViewById(R.id.btnQqLogin).performClick();
		AlertDialog ask = waitForNicknameDialog(R.string.name_register_bind);
		EditText nickname = (EditText) shadowOf(ask).getView();
		assertEquals("QQ用户", nickname.getText().toString());
		nickname.setText("清风");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(MyInfoXXActivity.class, 20000);

		Account a = AccountHandlers.of(host.server).thirdPartyAccount(host.server, QQ_TYPE, "local_qq");
		assertNotNull(a);
		assertEquals("清风", a.nickname);
		assertEquals(a.id, PacketDigest.instance().getUserId());
		assertEquals(QQ_TYPE, Config.ThirdLogin.getType(app));
		waitOnline(a.id);

		host.logout();
		host.top().findViewById(R.id.menu_me).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(LoginActivity.class, 5000).findViewById(R.id.btnQqLogin).performClick();
		host.waitFor(MyInfoXXActivity.class, 20000);
		assertEquals(a.id, PacketDigest.instance().getUserId());
		assertEquals(1, host.server.accounts().all().size());
	}

	@Test
	public void aQqBoundInTheSettingsLogsInAsItsUser() throws Exception {
		Account lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		SettingHandlers.of(host.server).thirdParties(lin.id).put(QQ_TYPE, new SettingHandlers.ThirdParty(QQ_TYPE, "local_qq", "QQ用户"));
		openLogin().findViewById(R.id.btnQqLogin).performClick();
		host.waitFor(MyInfoXXActivity.class, 20000);

		assertEquals(lin.id, PacketDigest.instance().getUserId());
		assertEquals(1, host.server.accounts().all().size());
	}

	@Test
	public void aTakenPlatformNicknameAsksForAnotherOne() throws Exception {
		host.server.accounts().add("lin@example.com", "secret1", "SinaWeibo用户");
		openLogin().findViewById(R.id.btnSinaLogin).performClick();
		AlertDialog ask = waitForNicknameDialog(R.string.name_register);
		((EditText) shadowOf(ask).getView()).setText("明月");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(MyInfoXXActivity.class, 20000);

		Account a = AccountHandlers.of(host.server).thirdPartyAccount(host.server, WEIBO_TYPE, "local_sinaweibo");
		assertEquals("明月", a.nickname);
		assertEquals(a.id, PacketDigest.instance().getUserId());
	}

	@Test
	public void cancellingTheNicknameLeavesTheUserLoggedOutAndForgetsThePlatformAccount() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.btnWeixinLogin).performClick();
		AlertDialog ask = waitForNicknameDialog(R.string.name_register_bind);
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();

		assertFalse(ShareSDK.getPlatform(Wechat.NAME).isValid());
		assertFalse(PacketDigest.instance().isLogined());
		assertTrue(host.top() instanceof LoginActivity);
		assertNull(AccountHandlers.of(host.server).thirdPartyAccount(host.server, (byte) 3, "local_wechat"));
		assertTrue(host.server.accounts().all().isEmpty());
	}
}
