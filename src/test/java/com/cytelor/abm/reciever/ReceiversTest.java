package com.cytelor.abm.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cytelor.abm.Host;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.Session;

/** The receivers that keep the app connected: boot, network change, screen off and on. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		host.login("lin@example.com", "secret1");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void afterBootTheServiceStartsAndLogsInAgain() throws Exception {
		// the phone is switched off and on: no process, no native auth store, the server still knows the user
		host.stop();
		PacketDigest.instance().clearAuth();
		host = new Host().start();
		assertEquals(lin.id, host.server.accounts().add("lin@example.com", "secret1", "林").id);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.until(() -> host.server.isOnline(lin.id), 10000);
		assertTrue(BootReceiver.BOOT_NOW);
		assertNull(host.top());
	}

	@Test
	public void aNetworkComingBackSendsAHeartbeat() throws Exception {
		Session s = host.server.session(lin.id);
		host.until(() -> s.getLastHeartTime() > 0, 10000);
		long first = s.getLastHeartTime();

		BootReceiver.BOOT_NOW = false;
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.until(() -> s.getLastHeartTime() > first, 10000);
	}

	@Test
	public void screenOffClosesTheConnectionAndScreenOnOpensItAgain() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.until(() -> !host.server.isOnline(lin.id), 10000);
		assertFalse(MessageCenter.isStart());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.until(() -> host.server.isOnline(lin.id), 10000);
		assertTrue(MessageCenter.isStart());
	}
}
