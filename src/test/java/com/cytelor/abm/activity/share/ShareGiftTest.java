package com.cytelor.abm.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.FriendActivity;
import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.adapter.RealizeAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.share.ShareUpload;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;
import appserver.HomeHandlers;
import appserver.GiftHandlers;
import appserver.GiftHandlers.Gift;
import appserver.ShareHandlers;
import appserver.ShareHandlers.Share;

/** A gift on a master's share from its page's 随喜 panel: paid from the giver's coins to the sharer; refused when the coins don't reach. */
@RunWith(RobolectricTestRunner.class)
public class ShareGiftTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private Share mist;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		GiftHandlers gifts = GiftHandlers.of(host.server);
		gifts.addCategory(2, "鲜花", "");
		gifts.addGift(new Gift(11, 2, 10, "莲花", "朵", "", ""));
		gifts.addHot(11);
		FriendHandlers.of(host.server).makeFriends(lin.id, wang.id);
		HomeHandlers.of(host.server).addMaster((byte) 1, wang, "禅修");
		mist = ShareHandlers.of(host.server).publishPhotos(wang.id, "山间的晨雾", "随拍", DeviceGallery.jpeg(64, 48, 0x3366cc));
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		PacketDigest.instance().clearAuth();
		Field f = ShareUpload.class.getDeclaredField("shareUpload");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * The master's share opened from the community tab, its 随喜 panel open, the lotus bought in the dialog; the
	 * contacts list (好友 → 通讯录, the master among the friends) synced between the list's and the page's
	 * look at the master's profile
	 */
	private BrowseShareVideoActivity buyLotus(int number) throws Exception {
		host.login("lin@example.com", "secret1").findViewById(R.id.menu_realize).performClick();
		RealizeActivity realize = host.waitFor(RealizeActivity.class, 5000);
		UserDataProvider users = new UserDataProvider(realize);
		host.until(() -> users.find(wang.id) != null && users.find(wang.id).getUserType() == UserTypes.Master.getValue(), 15000);
		realize.findViewById(R.id.menu_friend).performClick();
		host.waitFor(MessageActivity.class, 5000).findViewById(R.id.addrList).performClick();
		FriendActivity contacts = host.waitFor(FriendActivity.class, 5000);
		host.until(() -> Config.Friend.getTime(contacts, UserTypes.User) > 0, 10000);
		contacts.onBackPressed();
		host.waitFor(MessageActivity.class, 5000).findViewById(R.id.menu_realize).performClick();
		ListView list = host.waitFor(RealizeActivity.class, 5000).findViewById(R.id.list);
		RealizeAdapter rows = (RealizeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		host.until(() -> rows.getCount() == 1, 15000);
		rows.getView(0, null, list).findViewById(R.id.ll_comtent).performClick();
		BrowseShareVideoActivity page = host.waitFor(BrowseShareVideoActivity.class, 5000);
		// the sharer's profile has arrived: a master's share shows the support button
		host.until(() -> page.findViewById(R.id.btnSupport).getVisibility() == View.VISIBLE, 15000);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		page.findViewById(R.id.btnSupport).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSupport).getVisibility());
		GridView grid = page.findViewById(R.id.gridViewInfo);
		host.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 15000);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etxtNumber)).setText(String.valueOf(number));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return page;
	}

	@Test
	public void aLotusBoughtOnAFriendsSharePaysTheSharer() throws Exception {
		lin.coin = 100;
		buyLotus(3);
		host.until(() -> ShadowToast.showedToast(app.getString(R.string.send_gift_success)), 15000);
		assertEquals(70, lin.coin);
		assertEquals(30, wang.coin);
		assertEquals(Integer.valueOf(3), mist.gifts.get(lin.id).get(11));
	}

	@Test
	public void aGiftBeyondTheCoinsIsRefusedAndOffersRecharge() throws Exception {
		lin.coin = 5;
		BrowseShareVideoActivity page = buyLotus(1);
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.pay_fail).equals(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15000);
		assertEquals(5, lin.coin);
		assertEquals(0, wang.coin);
		assertTrue(mist.gifts.isEmpty());
		assertEquals(View.GONE, page.findViewById(R.id.layoutSupport).getVisibility());
	}
}
