package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;

/** A message that arrives while its chat is not open, and a notice the server pushes (1201), show in the notification bar. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		// the device plays sounds: any sound file the app opens is half a second long
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private Notification messageNotification() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100001);
	}

	@Test
	public void aMessageForAChatThatIsNotOpenIsNotifiedAndOpeningTheChatClearsIt() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		phone.chat(lin.id, 1, ChatHandlers.TEXT, 0, "晚上一起吃饭");

		host.until(() -> messageNotification() != null, 10000);
		Notification n = messageNotification();
		assertTrue(n.tickerText.toString(), n.tickerText.toString().endsWith(": 晚上一起吃饭"));
		assertEquals(MessageActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		host.top().findViewById(R.id.menu_friend).performClick();
		MessageActivity messages = host.waitFor(MessageActivity.class, 5000);
		ListView list = messages.findViewById(R.id.list);
		shadowOf(list).performItemClick(0);
		host.waitFor(ChatActivity.class, 5000);
		assertNull(messageNotification());
	}

	@Test
	public void aSystemMessageNamingTheServiceDeskWithoutAWelcomeIsNotifiedAsItIs() throws Exception {
		host.login("lin@example.com", "secret1");
		ChatHandlers.of(host.server).remindVisit(lin.id, "v-9", "示例客服正在为访客服务", "紫砂壶", "查看");

		host.until(() -> messageNotification() != null, 10000);
		String ticker = messageNotification().tickerText.toString();
		assertTrue(ticker, ticker.endsWith(": [游客访问]"));
	}

	@Test
	public void aNoticePushedByTheServerIsNotified() throws Exception {
		host.login("lin@example.com", "secret1");
		assertTrue(ChatHandlers.of(host.server).notify(lin.id, "今晚十点系统升级"));

		host.until(() -> messageNotification() != null, 10000);
		assertEquals("今晚十点系统升级", messageNotification().tickerText.toString());
	}
}
