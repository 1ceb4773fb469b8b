package com.cytelor.abm.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.BusinessActivity;
import com.cytelor.abm.activity.OtherPhone;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.enumeration.ChannelFlag;
import com.cytelor.abm.data.DatabaseHelper;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.GiftHandlers;
import appserver.HomeHandlers;
import appserver.PayloadReader;
import appserver.PayloadWriter;
import appserver.RoomHandlers;

/** A live room: entered from the Business tab's room list, its info, chat both ways, leaving, and being put out. */
@RunWith(RobolectricTestRunner.class)
public class RoomVideoActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account master;
	private RoomHandlers rooms;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		master = host.server.accounts().add("13800000002", "secret2", "妙音法师");
		rooms = RoomHandlers.of(host.server);
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		host.stop();
		PacketDigest.instance().clearAuth();
		DatabaseHelper.clear();
	}

	/** Opens the Business tab's room list and taps the picture of the room in this row. */
	static void tapRoom(Host host, int row) throws InterruptedException {
		host.top().findViewById(R.id.menu_business).performClick();
		BusinessActivity business = host.waitFor(BusinessActivity.class, 5000);
		business.findViewById(R.id.btnBuddhist).performClick();
		ListView list = business.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		list.getAdapter().getView(row, null, list).findViewById(R.id.imgAvatar).performClick();
	}

	private RoomVideoActivity enter() throws InterruptedException {
		host.login("lin@example.com", "secret1");
		tapRoom(host, 0);
		RoomVideoActivity room = host.waitFor(RoomVideoActivity.class, 10000);
		host.until(() -> "妙音道场".equals(text(room, R.id.txtAnchormanName)), 10000);
		return room;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The last row of the room's chat, drawn as the list draws it: speaker and content */
	private static String lastChat(RoomVideoActivity room) {
		ListView list = room.findViewById(R.id.list);
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) row.findViewById(R.id.videoWordChatName)).getText() + ""
				+ ((TextView) row.findViewById(R.id.videoWordChatContent)).getText();
	}

	@Test
	public void aRoomIsEnteredFromTheRoomListShowsItsInfoAndIsLeft() throws Exception {
		rooms.open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		RoomVideoActivity room = enter();

		assertTrue(rooms.room(501).isMember(lin.id));
		assertEquals("每晚八点诵经", text(room, R.id.txtRoomDes));
		assertEquals("妙音道场", new RoomDataProvider(app).find(501).getRoomName());
		assertEquals(master.id, new RoomDataProvider(app).find(501).getActorId());
		assertEquals(View.VISIBLE, room.findViewById(R.id.videoAnchorman).getVisibility());
		assertEquals(View.GONE, room.findViewById(R.id.imgAnchorPhoto).getVisibility());
		assertEquals(501, RoomManager.getRoomId());

		room.findViewById(R.id.btnReturn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(BusinessActivity.class, 5000);
		host.until(() -> !rooms.room(501).isMember(lin.id), 10000);
		assertEquals(0, RoomManager.getRoomId());
	}

	@Test
	public void backInARoomAsksFirstAndLeavesOnConfirm() throws Exception {
		rooms.open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		RoomVideoActivity room = enter();

		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle();
		assertFalse(room.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> !rooms.room(501).isMember(lin.id), 10000);
	}

	@Test
	public void chatReachesTheOtherMembersAndTheirsShowsInTheRoom() throws Exception {
		rooms.open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		RoomVideoActivity room = enter();
		phone = new OtherPhone(host.server, master.id, host::idle);
		assertEquals(1, phone.join(501));

		room.findViewById(R.id.btnSend).performClick();
		assertEquals(app.getString(R.string.sms_content_empty), ShadowToast.getTextOfLatestToast());

		((EditText) room.findViewById(R.id.etxtContent)).setText("阿弥陀佛");
		room.findViewById(R.id.btnSend).performClick();
		assertEquals("林: 阿弥陀佛", phone.awaitRoomChat());
		assertEquals("阿弥陀佛", rooms.room(501).chats().get(0).content);
		assertEquals("我: 阿弥陀佛", lastChat(room));
		assertEquals("", text(room, R.id.etxtContent));

		phone.say(501, "随喜赞叹");
		host.until(() -> lastChat(room).endsWith("随喜赞叹"), 10000);
		assertEquals("妙音道场(主持人): 随喜赞叹", lastChat(room));
	}

	/** Opens the room's gift panel: its grid once the hot gifts are in */
	private GridView openGiftPanel(RoomVideoActivity room) throws InterruptedException {
		room.findViewById(R.id.btnSupport).performClick();
		assertEquals(View.VISIBLE, room.findViewById(R.id.layoutSupport).getVisibility());
		GridView grid = room.findViewById(R.id.gridViewInfo);
		host.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000);
		return grid;
	}

	/** Taps the panel's first gift and asks for this many in the buy dialog */
	private static void buy(GridView grid, String num) {
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etxtNumber)).setText(num);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aGiftInTheRoomIsPaidToTheHostAndShownToTheMembers() throws Exception {
		setUpGifts();
		lin.coin = 100;
		Account wang = host.server.accounts().add("wang@example.com", "secret3", "王");
		wang.coin = 10;
		rooms.open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		RoomVideoActivity room = enter();
		phone = new OtherPhone(host.server, wang.id, host::idle);
		assertEquals(1, phone.join(501));

		buy(openGiftPanel(room), "2");
		PayloadReader pushed = new PayloadReader(phone.await(805).payload());
		host.until(() -> ShadowToast.showedToast(app.getString(R.string.send_gift_success)), 10000);
		assertEquals(GiftHandlers.of(host.server).sent().get(0).recordId, pushed.getLong());
		assertEquals(2, pushed.getInt());
		assertEquals(501, pushed.getInt());
		assertEquals(lin.id, pushed.getInt());
		assertEquals(80, lin.coin);
		assertEquals(20, master.coin);
		host.until(() -> lastChat(room).equals("我: 给活动供养了2朵\"莲花\""), 10000);

		phone.send(804, new PayloadWriter().putLong(1).putInt(501).putInt(11).putInt(1).put(GiftHandlers.BUY).toByteArray());
		host.until(() -> lastChat(room).equals("王: 送给主播1朵\"莲花\"礼物"), 10000);
		assertEquals(0, wang.coin);
		assertEquals(30, master.coin);
	}

	@Test
	public void aGiftBeyondThePurseIsRefused() throws Exception {
		setUpGifts();
		lin.coin = 10;
		rooms.open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		RoomVideoActivity room = enter();

		buy(openGiftPanel(room), "2");
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& app.getString(R.string.pay_fail).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000);
		assertEquals(10, lin.coin);
		assertEquals(0, master.coin);
		assertTrue(GiftHandlers.of(host.server).sent().isEmpty());
	}

	private void setUpGifts() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the phone's sounds
		GiftHandlers gifts = GiftHandlers.of(host.server);
		gifts.addCategory(2, "鲜花", "");
		gifts.addGift(new GiftHandlers.Gift(11, 2, 10, "莲花", "朵", "", "http://imgsvr8.imagehost.example/gift/11.gif"));
		gifts.addHot(11);
	}

	@Test
	public void aMemberPutOutByTheHostLeavesAndCannotComeBack() throws Exception {
		rooms.open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		RoomVideoActivity room = enter();

		assertTrue(rooms.kick(501, lin.id));
		host.until(room::isFinishing, 10000);
		assertEquals("妙音法师" + app.getString(R.string.room_kick_out), ShadowToast.getTextOfLatestToast());
		assertFalse(rooms.room(501).isMember(lin.id));

		host.waitFor(BusinessActivity.class, 5000);
		tapRoom(host, 0);
		host.until(() -> app.getString(R.string.room_join_fail_black).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void aFullRoomOrOneTheServerNoLongerHoldsIsNotEntered() throws Exception {
		HomeHandlers.of(host.server).addRoom(ChannelFlag.NEW, 503, "旧道场", "", "", master, 0, 100, false);
		rooms.open(502, "小道场", "", master, 1, false);
		phone = new OtherPhone(host.server, master.id, host::idle);
		assertEquals(1, phone.join(502));
		host.login("lin@example.com", "secret1");

		tapRoom(host, 0);
		host.until(() -> app.getString(R.string.full_room).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(rooms.room(502).isMember(lin.id));
		tapRoom(host, 1);
		host.until(() -> app.getString(R.string.not_room).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(host.top() instanceof BusinessActivity);
	}
}
