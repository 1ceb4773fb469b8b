package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.net.Uri;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syrario.core.PacketDigest;

import appserver.AccountHandlers;
import appserver.AccountHandlers.QrLogin;
import appserver.Accounts.Account;

/** Logging in to a website by scanning the code it shows: the Me tab's scanner, then the QR login screen (1625 -> 1626, 1621 -> 1622). */
@RunWith(RobolectricTestRunner.class)
public class QRCodeLoginTest {
	private static final String SITE = "www.tradesite.example";
	private static final String REDIRECT = "http://www.tradesite.example/member/";

	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private AccountHandlers accounts;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		accounts = AccountHandlers.of(host.server);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** The website's login page shows its code; the user taps the Me tab's scanner and points the camera at it. */
	private QRCodeLoginActivity scan(QrLogin q) throws Exception {
		String url = "http://" + SITE + "/qrlogin?website=" + SITE + "&statcode=" + q.statcode + "&scope=login&redirect_url="
				+ URLEncoder.encode(REDIRECT, "utf-8");
		BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage page = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				page.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		File picture = File.createTempFile("website-code", ".png");
		ImageIO.write(page, "png", picture);

		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		me.findViewById(R.id.captureQRCode).performClick();
		shadowOf(app).peekNextStartedActivity().setData(Uri.fromFile(picture)); // what the camera sees
		return host.waitFor(QRCodeLoginActivity.class, 5000);
	}

	private String text(QRCodeLoginActivity login) {
		return ((TextView) login.findViewById(R.id.qrbgitem)).getText().toString();
	}

	@Test
	public void scanningTheWebsitesCodeAndConfirmingLogsTheWebsiteInWithTheMemberAccount() throws Exception {
		accounts.setMemberLogin(lin.id, "8001");
		QrLogin q = accounts.issueQrLogin(SITE);
		QRCodeLoginActivity login = scan(q);
		host.until(() -> app.getString(R.string.qrcode_check_success).equals(text(login)), 10000);

		login.findViewById(R.id.loginButton).performClick();
		host.until(() -> app.getString(R.string.login_success).equals(text(login)), 10000);
		assertEquals(lin.id, q.userId);
		assertEquals("8001", q.memberId);
		assertEquals("login", q.scope);
		assertEquals(REDIRECT, q.redirectUrl);
	}

	@Test
	public void anExpiredCodeIsShownAsSuchAndCannotBeConfirmed() throws Exception {
		accounts.setMemberLogin(lin.id, "8001");
		QrLogin q = accounts.issueQrLogin(SITE);
		q.expiresAt = System.currentTimeMillis() - 1;
		QRCodeLoginActivity login = scan(q);
		host.until(() -> app.getString(R.string.qrcode_timeout).equals(text(login)), 10000);

		login.findViewById(R.id.loginButton).performClick();
		host.idle();
		assertEquals(app.getString(R.string.qrcode_timeout), text(login));
		assertFalse(q.confirmed());
	}

	@Test
	public void withoutAMemberAccountLoggedInTheLoginAsksToBindOne() throws Exception {
		QrLogin q = accounts.issueQrLogin(SITE);
		QRCodeLoginActivity login = scan(q);
		host.until(() -> app.getString(R.string.qrcode_check_success).equals(text(login)), 10000);

		login.findViewById(R.id.loginButton).performClick();
		host.until(() -> app.getString(R.string.need_bind).equals(text(login)), 10000);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(q.confirmed());
	}

	@Test
	public void cancellingClosesTheScreenAndTheCodeIsCancelled() throws Exception {
		QrLogin q = accounts.issueQrLogin(SITE);
		QRCodeLoginActivity login = scan(q);
		host.until(() -> app.getString(R.string.qrcode_check_success).equals(text(login)), 10000);

		login.onLoginCancelBtnClick(null);
		host.until(() -> q.cancelled, 10000);
		host.idle();
		assertTrue(host.top() instanceof MyInfoXXActivity);
	}
}
