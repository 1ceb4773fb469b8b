package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.RecommendFragment;
import com.cytelor.abm.SubscribeFragment;
import com.cytelor.abm.activity.setting.WebXxActivity;
import com.cytelor.abm.activity.share.RealizeActivity;
import com.cytelor.util.JSInterface;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;

/** The home screen: bottom tabs, the recommend feeds, the sidebar; logged out, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	private static final String SITE = "http://m.tradesite.example/app";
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

	private RecommendActivity launch() throws Exception {
		host.launch();
		return host.waitFor(RecommendActivity.class, 20000);
	}

	/** The page the X5 stand-in's inner WebView was last told to load. */
	static String lastUrl(com.tencent.smtt.sdk.WebView v) {
		return shadowOf((android.webkit.WebView) v.getChildAt(0)).getLastLoadedUrl();
	}

	private static void swipe(com.tencent.smtt.sdk.WebView v, float fromX, float toX) {
		View inner = v.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		inner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		inner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 310, 0));
	}

	@Test
	public void tabsOpenWithoutLoginOnlyNewsAndBusinessAndBackLeavesTheApp() throws Exception {
		RecommendActivity recommend = launch();
		recommend.findViewById(R.id.menu_friend).performClick();
		host.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(recommend.getString(R.string.need_login),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertTrue(host.top() instanceof RecommendActivity);

		recommend.findViewById(R.id.menu_business).performClick();
		BusinessActivity business = host.waitFor(BusinessActivity.class, 5000);
		assertTrue(recommend.isFinishing());
		assertTrue(business.findViewById(R.id.menu_business).isSelected());
		assertFalse(business.findViewById(R.id.menu_business).isEnabled());

		business.findViewById(R.id.menu_me).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(LoginActivity.class, 5000).finish();
		host.idle();

		business.findViewById(R.id.menu_news).performClick();
		RecommendActivity again = host.waitFor(RecommendActivity.class, 5000);
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(again).isTaskMovedToBack());
		assertFalse(again.isFinishing());
	}

	/** The forum tab: the fourth of the bottom bar, beside Community. */
	private static View forumTab(Activity tabs) {
		return ((ViewGroup) tabs.findViewById(R.id.menu_realize).getParent()).getChildAt(3);
	}

	@Test
	public void theForumTabAsksForLoginFromNewsOpensTheForumFromMeAndDoesNothingOnCommunity() throws Exception {
		RecommendActivity recommend = launch();
		forumTab(recommend).performClick();
		host.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(recommend.getString(R.string.need_login),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		host.server.accounts().add("lun@example.com", "secret1", "论");
		forumTab(host.login("lun@example.com", "secret1")).performClick();
		BlankXxActivity forum = host.waitFor(BlankXxActivity.class, 5000);
		assertEquals(forum.getString(R.string.xx_forum), ((TextView) forum.findViewById(R.id.blanktitle)).getText().toString());

		// on the 社区 tab (id 17, the forum tab's own test) it does nothing
		forum.findViewById(R.id.menu_realize).performClick();
		RealizeActivity realize = host.waitFor(RealizeActivity.class, 5000);
		forumTab(realize).performClick();
		host.idle();
		assertSame(realize, host.top());
	}

	@Test
	public void feedButtonsAndSwipesLoadTheSitePages() throws Exception {
		RecommendActivity recommend = launch();
		RecommendFragment feed = (RecommendFragment) recommend.getSupportFragmentManager()
				.findFragmentById(R.id.frag_container);
		assertEquals(SITE + "/news/t0/list.html", lastUrl(feed.vv));

		recommend.findViewById(R.id.recTech).performClick();
		assertEquals(SITE + "/technology/t0/list.html", lastUrl(feed.vv));
		swipe(feed.vv, 100, 400);
		assertEquals(SITE + "/interview/t0/list.html", lastUrl(feed.vv));
		swipe(feed.vv, 400, 100);
		assertEquals(SITE + "/technology/t0/list.html", lastUrl(feed.vv));

		// on the news page a swipe that the page reports as inside its slide area stays there
		recommend.findViewById(R.id.recNews).performClick();
		JSInterface touch = (JSInterface) shadowOf((android.webkit.WebView) feed.vv.getChildAt(0))
				.getJavascriptInterface("touch");
		touch.touchArea(true);
		swipe(feed.vv, 400, 100);
		assertEquals("javascript:isFocus()", lastUrl(feed.vv));
		touch.touchArea(false);
		swipe(feed.vv, 400, 100);
		assertEquals(SITE + "/interview/t0/list.html", lastUrl(feed.vv));

		recommend.findViewById(R.id.subBtn).performClick();
		host.idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void sidebarOpensBlogAndForum() throws Exception {
		RecommendActivity recommend = launch();
		View sidebar = recommend.findViewById(R.id.sidebar_blog);
		assertFalse(sidebar.isShown());
		recommend.findViewById(R.id.sidebar_btn).performClick();
		assertTrue(sidebar.isShown());

		sidebar.performClick();
		WebXxActivity blog = host.waitFor(WebXxActivity.class, 5000);
		assertEquals(SITE.replace("/app", "") + "/app/club/blog.html", blog.getIntent().getStringExtra("url"));
		assertEquals("博客", ((TextView) blog.findViewById(R.id.nav_title)).getText().toString());
		blog.findViewById(R.id.rtset_www).performClick();
		host.waitFor(RecommendActivity.class, 5000);

		recommend.findViewById(R.id.sidebar_forum).performClick();
		BlankXxActivity forum = host.waitFor(BlankXxActivity.class, 5000);
		assertEquals("论坛", ((TextView) forum.findViewById(R.id.blanktitle)).getText().toString());
	}

	@Test
	public void loggedInTheSubscribeFeedOpensAndNewMessagesAreCounted() throws Exception {
		Account me = host.server.accounts().add("ke@example.com", "secret1", "客");
		Account friend = host.server.accounts().add("you@example.com", "secret2", "友");
		host.login("ke@example.com", "secret1");
		host.top().findViewById(R.id.menu_news).performClick();
		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 5000);

		recommend.findViewById(R.id.subBtn).performClick();
		host.idle();
		SubscribeFragment subscribe = (SubscribeFragment) recommend.getSupportFragmentManager()
				.findFragmentById(R.id.frag_container);
		assertEquals(SITE + "/sub_dy/news/t0/list.html", lastUrl(subscribe.vv));
		recommend.findViewById(R.id.subTech).performClick();
		assertEquals(SITE + "/sub_dy/technology/t0/list.html", lastUrl(subscribe.vv));

		TextView count = recommend.findViewById(R.id.txtNewMsg);
		assertEquals(View.GONE, count.getVisibility());
		try (OtherPhone other = new OtherPhone(host.server, friend.id)) {
			other.chat(me.id, 1, ChatHandlers.TEXT, 0, "你好");
			long end = System.currentTimeMillis() + 10000;
			while (count.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
				host.idle();
				Thread.sleep(20);
			}
		}
		assertEquals("1", count.getText().toString());

		recommend.findViewById(R.id.menu_friend).performClick();
		host.waitFor(MessageActivity.class, 5000);
	}
}
