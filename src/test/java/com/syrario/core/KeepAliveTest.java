package com.syrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cytelor.abm.Host;

import appserver.Accounts.Account;
import appserver.Session;

/** The long connection kept alive after a login: the heartbeat, and the reconnection when the server drops it. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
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
	public void theHeartbeatStartsWithTheLongConnection() throws Exception {
		Session s = host.server.session(lin.id);
		host.until(() -> s.getLastHeartTime() > 0, 10000);

		assertTrue(MessageCenter.isStart());
		assertEquals("0-1-2.18", s.getClientVersion());
		assertEquals(0, s.getRoomId());
	}

	@Test
	public void aDroppedLongConnectionIsOpenedAgain() throws Exception {
		host.server.dropLongConnection(lin.id);
		assertFalse(host.server.isOnline(lin.id));

		host.until(() -> host.server.isOnline(lin.id), 10000);
		assertTrue(PacketDigest.instance().isLogined());
	}
}
