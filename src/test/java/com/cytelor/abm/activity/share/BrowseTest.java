package com.cytelor.abm.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.adapter.RealizeAdapter;
import com.cytelor.abm.adapter.ShareOfUserAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.share.ShareUpload;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;
import appserver.ShareHandlers;
import appserver.ShareHandlers.Share;

/** Browsing shares: the realize list of one's own and friends' shares, a share's page, marks, the recommended list, a user's shares, deleting. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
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
		FriendHandlers.of(host.server).makeFriends(lin.id, wang.id);
		mist = shares().publishPhotos(wang.id, "山间的晨雾", "随拍,旅游", DeviceGallery.jpeg(64, 48, 0x3366cc),
				DeviceGallery.jpeg(48, 64, 0xcc6633));
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		PacketDigest.instance().clearAuth();
		Field f = ShareUpload.class.getDeclaredField("shareUpload");
		f.setAccessible(true);
		f.set(null, null);
	}

	private ShareHandlers shares() {
		return ShareHandlers.of(host.server);
	}

	private RealizeActivity realizeTab() throws InterruptedException {
		host.login("lin@example.com", "secret1").findViewById(R.id.menu_realize).performClick();
		return host.waitFor(RealizeActivity.class, 5000);
	}

	private static RealizeAdapter rows(RealizeActivity realize) {
		ListView list = realize.findViewById(R.id.list);
		return (RealizeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private BrowseShareVideoActivity browse(int shareId) throws InterruptedException {
		host.top().startActivity(new Intent(host.top(), BrowseShareVideoActivity.class).putExtra("share_id", shareId));
		return host.waitFor(BrowseShareVideoActivity.class, 5000);
	}

	/** Opens a share's page, waits for its description, then opens the recommended list from it. */
	private BrowseShareVideoRecommentActivity recommendedFrom(int shareId, String description) throws InterruptedException {
		BrowseShareVideoActivity page = browse(shareId);
		host.until(() -> description.equals(text(page.findViewById(R.id.txtIntroduce))), 15000);
		page.onRecommentClick(null);
		return host.waitFor(BrowseShareVideoRecommentActivity.class, 5000);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void aFriendsShareIsAnnouncedListedMarkedAndShownOnItsPage() throws Exception {
		RealizeActivity realize;
		host.login("lin@example.com", "secret1");
		host.until(() -> Config.Global.getNewRealizeRemind(app) == 1, 15000);
		host.top().findViewById(R.id.menu_realize).performClick();
		realize = host.waitFor(RealizeActivity.class, 5000);
		RealizeAdapter adapter = rows(realize);
		host.until(() -> adapter.getCount() == 1, 15000);
		ListView list = realize.findViewById(R.id.list);
		View row = adapter.getView(0, null, list);
		assertEquals("王", text(row.findViewById(R.id.txtName)));
		assertEquals("山间的晨雾", text(row.findViewById(R.id.txtShareDes)));

		// the like button ignores a tap within 500 ms of the last one, which may be another test's
		Thread.sleep(600);
		row.findViewById(R.id.imgbtnLikes).performClick();
		host.until(() -> mist.likes.contains(lin.id) && adapter.getItem(0).getMyScore() == 1, 15000);
		assertEquals(app.getString(R.string.share_mark_success), ShadowToast.getTextOfLatestToast());
		host.until(() -> mist.comments.size() == 1, 15000);
		assertEquals("喜爱这个感悟！", mist.comments.get(0).content);
		assertEquals("(1)", text(adapter.getView(0, null, list).findViewById(R.id.tv_score)));

		adapter.getView(0, null, list).findViewById(R.id.ll_comtent).performClick();
		BrowseShareVideoActivity page = host.waitFor(BrowseShareVideoActivity.class, 5000);
		host.until(() -> "山间的晨雾".equals(text(page.findViewById(R.id.txtIntroduce))), 15000);
		assertEquals("【旅游】", text(page.findViewById(R.id.txtLabel1)));
		assertEquals("【随拍】", text(page.findViewById(R.id.txtLabel2)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutPhoto).getVisibility());
		assertEquals(2, ((ViewPager) page.findViewById(R.id.viewpagerPhoto)).getAdapter().getCount());
		host.until(() -> "评论(1)".equals(text(page.findViewById(R.id.btnComment))), 15000);
		page.onTitleMenuClick(null);
		Button likes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnLikes);
		assertEquals("1", likes.getText().toString());
	}

	@Test
	public void markingTwiceFromTheListTakesTheMarkBack() throws Exception {
		RealizeActivity realize = realizeTab();
		RealizeAdapter adapter = rows(realize);
		host.until(() -> adapter.getCount() == 1, 15000);
		ListView list = realize.findViewById(R.id.list);
		Thread.sleep(600);
		adapter.getView(0, null, list).findViewById(R.id.imgbtnLikes).performClick();
		host.until(() -> adapter.getItem(0).getMyScore() == 1, 15000);
		Thread.sleep(600);
		adapter.getView(0, null, list).findViewById(R.id.imgbtnLikes).performClick();
		host.until(() -> app.getString(R.string.share_cancle_mark).equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertTrue(mist.likes.isEmpty());

	}

	@Test
	public void theRecommendedListOpensFromASharesPage() throws Exception {
		shares().review(mist.id, ShareHandlers.REVIEW_RECOMMENDED, "");
		host.login("lin@example.com", "secret1");
		ListView list = recommendedFrom(mist.id, "山间的晨雾").findViewById(R.id.list);
		host.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 15000);
		assertEquals(mist.id, ((ShareInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).getShareId());
	}

	@Test
	public void longPressingOnesOwnShareInTheRecommendedListDoesNothing() throws Exception {
		Share mine = shares().publishPhotos(lin.id, "我的一天", "随拍", DeviceGallery.jpeg(32, 32, 0x33cc33));
		shares().review(mine.id, ShareHandlers.REVIEW_RECOMMENDED, "");
		host.login("lin@example.com", "secret1");
		BrowseShareVideoRecommentActivity recommended = recommendedFrom(mine.id, "我的一天");
		ListView list = recommended.findViewById(R.id.list);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		host.until(() -> adapter.getCount() == 1, 15000);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		adapter.getView(0, null, list).findViewById(R.id.imgAvatar).performLongClick();
		host.idle();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertSame(recommended, host.top());
	}

	@Test
	public void aUsersSharesAreGroupedByDayAndHiddenFromSomeoneHeBlocks() throws Exception {
		host.login("lin@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), ShareOfUserActivity.class).putExtra("user_id", wang.id));
		ShareOfUserActivity his = host.waitFor(ShareOfUserActivity.class, 5000);
		ListView list = his.findViewById(R.id.list);
		ShareOfUserAdapter groups = (ShareOfUserAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		host.until(() -> groups.getCount() == 1, 15000);
		assertEquals(mist.id, groups.getItem(0).get(0).getShareId());
		assertEquals("王的随手拍", text(his.findViewById(R.id.txtName)));
		his.finish();
		host.idle();

		FriendHandlers.of(host.server).block(wang.id, lin.id);
		new com.cytelor.abm.data.provider.ShareOfUsreDataProvider(app).deleteOfUser(wang.id);
		host.top().startActivity(new Intent(host.top(), ShareOfUserActivity.class).putExtra("user_id", wang.id));
		ShareOfUserActivity blocked = host.waitFor(ShareOfUserActivity.class, 5000);
		Thread.sleep(1000);
		host.idle();
		ListView empty = blocked.findViewById(R.id.list);
		assertEquals(0, ((HeaderViewListAdapter) empty.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void deletingOwnShareFromTheListRemovesItEverywhere() throws Exception {
		Share mine = shares().publishPhotos(lin.id, "我的一天", "随拍", DeviceGallery.jpeg(32, 32, 0x33cc33));
		RealizeActivity realize = realizeTab();
		RealizeAdapter adapter = rows(realize);
		host.until(() -> adapter.getCount() == 2, 15000);
		ListView list = realize.findViewById(R.id.list);
		assertEquals(mine.id, adapter.getItem(0).getShareId());
		adapter.getView(0, null, list).findViewById(R.id.ll_comtent).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> adapter.getCount() == 1, 15000);
		assertEquals(null, shares().share(mine.id));
		assertEquals(app.getString(R.string.share_delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(null, new ShareInfoDataProvider(app).findShareInfo(mine.id));

		// a link to it opened later: the page says it is gone and closes
		host.top().startActivity(new Intent(host.top(), BrowseShareVideoActivity.class).putExtra("share_id", mine.id));
		host.until(() -> app.getString(R.string.share_not_exits).equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertTrue(host.top() instanceof RealizeActivity);
	}
}
