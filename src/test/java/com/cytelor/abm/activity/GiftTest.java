package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseGiftActivity;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.data.provider.GiftInfoDataProvider;
import com.cytelor.abm.data.provider.GiftMenuDataProvider;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.data.provider.UserGiftsDataProvider;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.ShareOperate;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.GiftHandlers;
import appserver.GiftHandlers.Gift;
import appserver.PayloadReader;
import appserver.PayloadWriter;

/** Gifts in the chat's gift panel: buying one for the other user, his gift arriving, refusals, the syncs at login. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		// a fresh app has never refreshed its coins; Robolectric's clock restarts each test, the app's statics don't
		Field refreshed = BaseGiftActivity.class.getDeclaredField("coinLastestRefrestTime");
		refreshed.setAccessible(true);
		refreshed.setLong(null, 0L);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the phone's sounds
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		gifts().addCategory(2, "鲜花", "");
		gifts().addGift(new Gift(11, 2, 10, "莲花", "朵", "", "http://imgsvr8.imagehost.example/gift/11.gif"));
		gifts().addHot(11);
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		host.stop();
		PacketDigest.instance().clearAuth();
		ShareData.setGiftBoxSyncing(false);
		DatabaseHelper.clear();
		SettingDataProvider.clear();
	}

	private GiftHandlers gifts() {
		return GiftHandlers.of(host.server);
	}

	private void until(BooleanSupplier condition) throws InterruptedException {
		host.until(condition, 10000);
	}

	/** Logs in as lin, opens the chat with wang and his gift panel; gives the panel's grid once the hot gifts are in */
	private ChatActivity openGiftPanel() throws Exception {
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // the phone has been on for a while
		chat.onSupportClick(chat.findViewById(R.id.imgbtnSupport));
		GridView grid = chat.findViewById(R.id.gridViewInfo);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		return chat;
	}

	/** Taps the panel's first gift: the buy dialog */
	private AlertDialog tapGift(ChatActivity chat) {
		GridView grid = chat.findViewById(R.id.gridViewInfo);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void aGiftBoughtInTheChatTakesItsPriceAndReachesTheOtherUser() throws Exception {
		lin.coin = 100;
		ChatActivity chat = openGiftPanel();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutSupport).getVisibility());
		until(() -> "功德金：100".equals(text(chat.getWindow().getDecorView(), R.id.txtMeritMoney)));

		AlertDialog dialog = tapGift(chat);
		assertEquals("莲花", text(dialog.getWindow().getDecorView(), R.id.txtGiftName));
		((EditText) dialog.findViewById(R.id.etxtNumber)).setText("2");
		assertEquals("20", text(dialog.getWindow().getDecorView(), R.id.txtGiftPrice));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		PayloadReader pushed = new PayloadReader(phone.await(802).payload());
		until(() -> ShadowToast.showedToast(app.getString(R.string.send_gift_success)));
		List<GiftHandlers.Sent> sent = gifts().sent();
		assertEquals(1, sent.size());
		assertEquals(sent.get(0).recordId, pushed.getLong());
		assertEquals(2, pushed.getInt());
		assertEquals(lin.id, pushed.getInt());
		assertEquals(80, lin.coin);
		assertEquals(20, wang.coin);
		until(() -> "功德金：80".equals(text(chat.getWindow().getDecorView(), R.id.txtMeritMoney)));
		assertEquals(80, new UserDataProvider(app).getOwnInfo().getCoin());

		ListView talk = chat.findViewById(R.id.list);
		Chat last = (Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1);
		assertEquals("莲花", new GiftStatusInfoDataProvider(app).getGiftStatus(last.getContent()).getGiftName());
	}

	@Test
	public void aGiftFromTheOtherUserShowsInTheOpenChatAndIsAcknowledged() throws Exception {
		wang.coin = 50;
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
		ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);

		phone.send(801, new PayloadWriter().putLong(1).putInt(lin.id).putInt(11).putInt(3).put(GiftHandlers.BUY).toByteArray());
		assertEquals(1, new PayloadReader(phone.await(803).payload()).get());
		until(() -> gifts().sent().get(0).received);
		until(() -> new UserDataProvider(app).getOwnInfo().getCoin() == 30);

		assertEquals(20, wang.coin);
		assertEquals(30, lin.coin);
		until(() -> org.robolectric.Shadows.shadowOf(app).getShownToasts().stream()
				.anyMatch(t -> t.getView() != null && "+ 30功德金".equals(text(t.getView(), R.id.txtCoin))));
		ListView talk = chat.findViewById(R.id.list);
		Chat last = (Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1);
		assertEquals(3, new GiftStatusInfoDataProvider(app).getGiftStatus(last.getContent()).getGiftNum());
	}

	@Test
	public void anEmptyCountAnEmptyPurseAndAWithdrawnGiftSendNothing() throws Exception {
		lin.coin = 5;
		ChatActivity chat = openGiftPanel();

		AlertDialog dialog = tapGift(chat);
		((EditText) dialog.findViewById(R.id.etxtNumber)).setText("");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		assertEquals(app.getString(R.string.input_gift_num), ShadowToast.getTextOfLatestToast());

		tapGift(chat).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != dialog
				&& app.getString(R.string.coin_lake).equals(shadowTitle()));
		assertEquals(5, lin.coin);

		lin.coin = 100;
		gifts().removeGift(11);
		tapGift(chat).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> ShadowToast.showedToast(app.getString(R.string.gift_not_exits)));
		assertEquals(100, lin.coin);
		assertTrue(gifts().sent().isEmpty());
		assertEquals(0, wang.coin);
	}

	private static String shadowTitle() {
		CharSequence t = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
		return t == null ? null : t.toString();
	}

	@Test
	public void theGiftMenuAndTheGiftBoxComeWithTheLogin() throws Exception {
		gifts().addCategory(3, "供品", "");
		gifts().putInBox(lin.id, 11, 3);
		host.login("lin@example.com", "secret1");

		until(() -> new GiftMenuDataProvider(app).list().size() == 2);
		until(() -> {
			List<GiftInfo> own = new GiftInfoDataProvider(app).getOwnGiftsList();
			return own.size() == 1 && "莲花".equals(own.get(0).getName());
		});
		GiftInfo own = new GiftInfoDataProvider(app).getOwnGiftsList().get(0);
		assertEquals(11, own.getGiftId());
		assertEquals(3, own.getGiftNum());
		assertEquals(10, own.getPrice());
		assertEquals("供品", new GiftMenuDataProvider(app).find(3).getName());
		assertFalse(ShareData.isGiftBoxSyncing());
	}

	@Test
	public void aUsersGiftsComeWithHisProfile() throws Exception {
		Account zhao = host.server.accounts().add("zhao@example.com", "secret3", "赵");
		zhao.coin = 100;
		try (OtherPhone zhaoPhone = new OtherPhone(host.server, zhao.id)) {
			zhaoPhone.send(801, new PayloadWriter().putLong(1).putInt(wang.id).putInt(11).putInt(3).put(GiftHandlers.BUY)
					.toByteArray());
			zhaoPhone.await(803);
		}
		host.login("lin@example.com", "secret1");
		ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		host.waitFor(ChatActivity.class, 5000);

		until(() -> new UserGiftsDataProvider(app).getGiftsList(wang.id).size() == 1);
		GiftInfo got = new UserGiftsDataProvider(app).getGiftsList(wang.id).get(0);
		assertEquals(11, got.getGiftId());
		assertEquals(3, got.getGiftNum());
		assertEquals(3, got.getTotalAmount());
		assertEquals("莲花", got.getName());
	}
}
