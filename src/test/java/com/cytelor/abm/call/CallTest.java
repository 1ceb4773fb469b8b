package com.cytelor.abm.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cytelor.abm.Host;
import com.cytelor.abm.activity.OtherPhone;
import com.cytelor.abm.enumeration.CallLocalStatuses;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.data.DatabaseHelper;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.PayloadReader;
import appserver.PayloadWriter;
import appserver.RoomHandlers;

/**
 * A call placed through the service's command API (no screen dials yet): dial-up 201 → 202 with the
 * ring 203 relayed to the other user, his ring feedback (205), accept (207), connect status (209) and
 * hang-up (211) relayed back; busy (213); a call that reaches nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		CallManager.stopCall(CallManager.getLocalCallId(), CallManager.getCurrentCallId());
		host.stop();
		PacketDigest.instance().clearAuth();
		DatabaseHelper.clear();
	}

	/** The last broadcast of this action the app sent, or null */
	private Intent broadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				last = i;
			}
		}
		return last;
	}

	/** What a call screen does to dial: a new local call in CallManager, then command 201 to the service */
	private void dial(String account) {
		CallManager.startDailup(CallTypes.AUDIO_CALL.getValue());
		app.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", 201).putExtra("account", account)
				.putExtra("type", CallTypes.AUDIO_CALL.getValue()));
	}

	/** The other phone's answer to a call: call id and the caller's id, as the call commands write them */
	private static byte[] callAndUser(long callId, int userId) {
		return new PayloadWriter().putLong(callId).putInt(userId).toByteArray();
	}

	@Test
	public void aCallRingsTheOtherUserWhoAnswersConnectsAndHangsUp() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		dial(String.valueOf(wang.id));

		PayloadReader ring = new PayloadReader(phone.await(203).payload());
		long callId = ring.getLong();
		assertEquals(CallTypes.AUDIO_CALL.getValue(), ring.get());
		assertEquals(lin.id, ring.getInt());
		host.until(() -> broadcast(Consts.Action.CALL_DIALUP_RESULT) != null, 10000);
		assertEquals(callId, CallManager.getCurrentCallId());
		assertEquals(wang.id, CallManager.getCurrentUserId());
		assertEquals(CallManager.getLocalCallId(), broadcast(Consts.Action.CALL_DIALUP_RESULT).getLongExtra("call_id", 0));

		phone.send(204, callAndUser(callId, lin.id));
		host.until(() -> broadcast(Consts.Action.RING_FEEDBACK) != null, 10000);
		Intent feedback = broadcast(Consts.Action.RING_FEEDBACK);
		assertEquals(wang.id, feedback.getIntExtra("user_id", 0));
		assertEquals("rtmp://" + RoomHandlers.STREAM_HOST + "/call/" + callId + "/" + wang.id,
				feedback.getStringExtra("stream_url_live"));

		phone.send(206, callAndUser(callId, lin.id));
		host.until(() -> broadcast(Consts.Action.CALL_ACCEPT) != null, 10000);
		assertEquals(callId, broadcast(Consts.Action.CALL_ACCEPT).getLongExtra("call_id", 0));

		// the app's stream is up: it reports it (208) and hears the other side is not yet (209)
		app.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", 208));
		host.until(() -> broadcast(Consts.Action.CALL_CONNECT_STATUS) != null, 10000);
		assertFalse(broadcast(Consts.Action.CALL_CONNECT_STATUS).getBooleanExtra("result", true));
		phone.send(208, new PayloadWriter().putLong(callId).putInt(lin.id).put(2)
				.put(CallLocalStatuses.StreamSuccess.getValue()).toByteArray());
		host.until(() -> broadcast(Consts.Action.CALL_CONNECT_STATUS).getBooleanExtra("result", false), 10000);
		RoomHandlers.Call call = RoomHandlers.of(host.server).calls().get(0);
		assertTrue(call.rang && call.accepted);
		// what a call screen does once connected: the call is on, the phone in call mode
		CallManager.startCall(callId);
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setMode(AudioManager.MODE_IN_CALL);

		phone.send(210, new PayloadWriter().putLong(callId).putInt(lin.id).put(CallTypes.AUDIO_CALL.getValue())
				.toByteArray());
		host.until(() -> broadcast(Consts.Action.CALL_HANGUP) != null, 10000);
		assertTrue(CallManager.isIdle());
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertTrue(call.ended);
		assertEquals(wang.id, call.endedBy);
	}

	@Test
	public void theAppHangsUpAndTheOtherPhoneHearsIt() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		dial("wang@example.com");
		long callId = new PayloadReader(phone.await(203).payload()).getLong();
		host.until(() -> CallManager.getCurrentCallId() == callId, 10000);

		app.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", 210).putExtra("user_id", wang.id)
				.putExtra("call_id", callId).putExtra("type", CallTypes.AUDIO_CALL.getValue()));
		PayloadReader hangup = new PayloadReader(phone.await(211).payload());
		assertEquals(callId, hangup.getLong());
		assertEquals(lin.id, hangup.getInt());
		assertTrue(RoomHandlers.of(host.server).calls().get(0).ended);
	}

	@Test
	public void aBusyOtherUserEndsTheCall() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		dial(String.valueOf(wang.id));
		long callId = new PayloadReader(phone.await(203).payload()).getLong();

		phone.send(212, callAndUser(callId, lin.id));
		host.until(() -> broadcast(Consts.Action.BUSY) != null, 10000);
		assertEquals(wang.id, broadcast(Consts.Action.BUSY).getIntExtra("user_id", 0));
		assertTrue(RoomHandlers.of(host.server).calls().get(0).busy);
	}

	@Test
	public void aCallToAnUnknownOrOfflineUserReachesNobody() throws Exception {
		host.login("lin@example.com", "secret1");
		dial("nobody@example.com");
		dial(String.valueOf(wang.id));
		Thread.sleep(500);
		host.idle();

		assertNull(broadcast(Consts.Action.CALL_DIALUP_RESULT));
		assertEquals(0, CallManager.getCurrentCallId());
		assertTrue(RoomHandlers.of(host.server).calls().isEmpty());
	}
}
