package com.cytelor.abm.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cytelor.abm.Host;
import com.cytelor.abm.packet.client.LoginReqMsg;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.AppServer;
import appserver.Frame;
import appserver.FrameCodec;

/** The server pushes a forced exit (15) when the same account logs in on another phone. */
@RunWith(RobolectricTestRunner.class)
public class ForceExitTest {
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

	/** Another phone logs in: one login frame (as the app's LoginReqMsg writes it) to the login port. */
	private void loginOnAnotherPhone(String account, String password) throws IOException {
		byte[] payload = new LoginReqMsg((byte) 3, account, "another-phone", password, "0-1-2.18").toByteArray();
		byte[] frame = FrameCodec.encode(new Frame(FrameCodec.DEFAULT_DES, 0, 1, 2, 0, (short) 0, payload), null);
		try (Socket s = new Socket(AppServer.HOST, AppServer.LOGIN_PORT)) {
			OutputStream out = s.getOutputStream();
			out.write(frame);
			out.write(new byte[4]);
			s.getInputStream().readAllBytes();
		}
	}

	@Test
	public void aLoginOnAnotherPhoneLogsThisOneOutAndClosesItsScreens() throws Exception {
		Account lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		host.login("lin@example.com", "secret1");
		short code = host.server.session(lin.id).getCode();

		loginOnAnotherPhone("lin@example.com", "secret1");
		AlertDialog exit = null;
		long end = System.currentTimeMillis() + 10000;
		while (exit == null && System.currentTimeMillis() < end) {
			host.idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			exit = d != null && "退出".equals(shadowOf(d).getTitle().toString()) ? d : null;
			Thread.sleep(20);
		}

		assertEquals("您的帐号已在其他设备登录", shadowOf(exit).getMessage().toString());
		assertFalse(PacketDigest.instance().isLogined2());
		assertFalse(MessageCenter.isStart());
		assertNotEquals(code, host.server.session(lin.id).getCode());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		assertNull(host.top());
	}
}
