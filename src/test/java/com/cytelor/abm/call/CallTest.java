package com.cytelor.abm.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.FriendActivity;
import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.activity.OtherPhone;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.call.CallActivity;
import com.cytelor.abm.adapter.FriendAdapter;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.enumeration.CallLocalStatuses;
import com.cytelor.abm.enumeration.CallTypes;
import com.cytelor.abm.pojo.UserInfo;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;
import appserver.PayloadReader;
import appserver.PayloadWriter;
import appserver.RoomHandlers;

/**
 * Calls from a friend's profile and to the app, through the call screen: the other phone (as the server sees it)
 * rings, answers ring feedback (204), accepts (206), reports its stream (208) or hangs up / refuses (210).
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
		// the device plays sounds: any sound file the app opens is half a second long
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		FriendHandlers.of(host.server).makeFriends(lin.id, wang.id);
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

	/** Logged in, the friend's profile opened from the message tab's address list */
	private UserInfoActivity profileOfWang() throws Exception {
		host.login("lin@example.com", "secret1");
		host.top().findViewById(R.id.menu_friend).performClick();
		host.waitFor(MessageActivity.class, 5000).findViewById(R.id.addrList).performClick();
		ListView list = host.waitFor(FriendActivity.class, 5000).findViewById(R.id.list);
		host.until(() -> position(list, wang.id) >= 0, 10000);
		int position = position(list, wang.id);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		UserInfoActivity profile = host.waitFor(UserInfoActivity.class, 5000);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutCall).getVisibility());
		return profile;
	}

	private static int position(ListView list, int userId) {
		FriendAdapter adapter = (FriendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			UserInfo user = adapter.getFriendItem(i);
			if (user != null && user.getUserId() == userId) {
				return i + list.getHeaderViewsCount();
			}
		}
		return -1;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The other phone's answer to a call: call id and the caller's id, as the call commands write them */
	private static byte[] callAndUser(long callId, int userId) {
		return new PayloadWriter().putLong(callId).putInt(userId).toByteArray();
	}

	/** The other phone's stream is up (208) */
	private void streamUp(long callId) throws Exception {
		phone.send(208, new PayloadWriter().putLong(callId).putInt(lin.id).put(0)
				.put(CallLocalStatuses.StreamSuccess.getValue()).toByteArray());
	}

	private RoomHandlers.Call serverCall() {
		return RoomHandlers.of(host.server).calls().get(0);
	}

	@Test
	public void aVoiceCallRingsTheFriendWhoAcceptsAndTheAppHangsUp() throws Exception {
		UserInfoActivity profile = profileOfWang();
		phone = new OtherPhone(host.server, wang.id, host::idle);
		profile.onVoiceCallClick(null);
		CallActivity call = host.waitFor(CallActivity.class, 5000);
		assertEquals("正在呼叫…", text(call, R.id.txtState));
		assertEquals(View.GONE, call.findViewById(R.id.btnAccept).getVisibility());

		PayloadReader ring = new PayloadReader(phone.await(203).payload());
		long callId = ring.getLong();
		assertEquals(CallTypes.AUDIO_CALL.getValue(), ring.get());
		assertEquals(lin.id, ring.getInt());
		host.until(() -> "王".equals(text(call, R.id.txtName)), 10000);
		phone.send(204, callAndUser(callId, lin.id));
		host.until(() -> "对方手机响铃中，等待接听…".equals(text(call, R.id.txtState)), 10000);

		phone.send(206, callAndUser(callId, lin.id));
		streamUp(callId);
		host.until(() -> "通话中".equals(text(call, R.id.txtState)), 10000);
		assertTrue(CallManager.isCalling() && CallManager.isCaller());
		assertTrue(serverCall().accepted);

		call.onHangupClick(null);
		assertEquals(callId, new PayloadReader(phone.await(211).payload()).getLong());
		host.until(() -> host.top() == profile, 5000);
		assertTrue(CallManager.isIdle());
		assertTrue(serverCall().ended);
		assertEquals(lin.id, serverCall().endedBy);
	}

	@Test
	public void aVideoCallRefusedByTheFriendEnds() throws Exception {
		UserInfoActivity profile = profileOfWang();
		phone = new OtherPhone(host.server, wang.id, host::idle);
		profile.onVideoCallClick(null);
		CallActivity call = host.waitFor(CallActivity.class, 5000);
		assertEquals(View.VISIBLE, call.findViewById(R.id.videoView).getVisibility());

		PayloadReader ring = new PayloadReader(phone.await(203).payload());
		long callId = ring.getLong();
		assertEquals(CallTypes.VIDEO_CALL.getValue(), ring.get());
		phone.send(204, callAndUser(callId, lin.id));
		host.until(() -> "对方手机响铃中，等待接听…".equals(text(call, R.id.txtState)), 10000);
		phone.send(210, new PayloadWriter().putLong(callId).putInt(lin.id).put(CallTypes.VIDEO_CALL.getValue())
				.toByteArray());

		host.until(() -> host.top() == profile, 10000);
		assertEquals("对方拒绝了通话", ShadowToast.getTextOfLatestToast());
		assertTrue(CallManager.isIdle());
	}

	@Test
	public void aCallFromTheFriendRingsTheAppWhichAcceptsItUntilHeHangsUp() throws Exception {
		host.login("lin@example.com", "secret1");
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.send(201, new PayloadWriter().putLong(77).put(CallTypes.AUDIO_CALL.getValue()).put(0)
				.putString1(String.valueOf(lin.id)).toByteArray());
		long callId = new PayloadReader(phone.await(205).payload()).getLong();
		CallActivity call = host.waitFor(CallActivity.class, 5000);
		assertEquals("王", text(call, R.id.txtName));
		assertEquals("邀请你语音通话", text(call, R.id.txtState));
		assertTrue(CallManager.isRinging());
		assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100003));
		List<MediaPlayer> ringing = players.stream().filter(p -> p.isPlaying() && p.isLooping()).collect(Collectors.toList());
		assertEquals(1, ringing.size());

		call.findViewById(R.id.btnAccept).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing.get(0)).getState());
		phone.await(207);
		streamUp(callId);
		host.until(() -> "通话中".equals(text(call, R.id.txtState)), 10000);
		assertTrue(CallManager.isCalling() && CallManager.isCallee());

		phone.send(210, new PayloadWriter().putLong(callId).putInt(lin.id).put(CallTypes.AUDIO_CALL.getValue())
				.toByteArray());
		host.until(call::isFinishing, 10000);
		assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
		assertTrue(CallManager.isIdle());
	}

	@Test
	public void aCallWithThePhoneOnVibrateRingsWithoutSound() throws Exception {
		host.login("lin@example.com", "secret1");
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.send(201, new PayloadWriter().putLong(77).put(CallTypes.AUDIO_CALL.getValue()).put(0)
				.putString1(String.valueOf(lin.id)).toByteArray());
		phone.await(205);
		host.waitFor(CallActivity.class, 5000);
		assertTrue(CallManager.isRinging());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(players.stream().noneMatch(MediaPlayer::isPlaying));
	}

	@Test
	public void aCallToAFriendWhoIsNotOnlineEndsWithTheRefusal() throws Exception {
		UserInfoActivity profile = profileOfWang();
		profile.onVoiceCallClick(null);
		host.until(() -> "对方不在线".equals(ShadowToast.getTextOfLatestToast()), 10000);
		host.until(() -> host.top() == profile, 5000);
		assertTrue(CallManager.isIdle());
		assertTrue(RoomHandlers.of(host.server).calls().isEmpty());
	}
}
