package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.RecommendFragment;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.adapter.UrlHistoryDataProvider;
import com.cytelor.util.JSInterface;

import appserver.HomeHandlers;

/** Site pages opened from a feed: title and share sheet, picture upload from a page, and the browsing history. */
@RunWith(RobolectricTestRunner.class)
public class WebXxActivityTest {
	private static final String SITE = "http://m.tradesite.example/app";
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private static android.webkit.WebView inner(Activity a) {
		return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.xx_webid)).getChildAt(0);
	}

	/** Taps a link in the recommend feed. */
	private WebXxActivity openFromFeed(String url) throws Exception {
		host.launch();
		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 20000);
		RecommendFragment feed = (RecommendFragment) recommend.getSupportFragmentManager()
				.findFragmentById(R.id.frag_container);
		android.webkit.WebView page = (android.webkit.WebView) feed.vv.getChildAt(0);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
		return host.waitFor(WebXxActivity.class, 5000);
	}

	private String waitForPageCall(Activity a, String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		String url;
		while (!(url = String.valueOf(shadowOf(inner(a)).getLastLoadedUrl())).startsWith(prefix)
				&& System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		return url;
	}

	@Test
	public void aDetailPageShowsItsTitleAndSharesThroughTheBottomSheet() throws Exception {
		String url = SITE + "/news/detail/123.html";
		WebXxActivity web = openFromFeed(url);
		assertEquals("资讯", ((TextView) web.findViewById(R.id.nav_title)).getText().toString());
		assertEquals(url, shadowOf(inner(web)).getLastLoadedUrl());
		View share = web.findViewById(R.id.iv_share);
		assertEquals(View.VISIBLE, share.getVisibility());

		share.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.ll_qq).performClick();
		assertEquals("请安装手机QQ客户端", ShadowToast.getTextOfLatestToast());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app.getPackageManager()).installPackage(qq);
		ShadowToast.reset();
		sheet.findViewById(R.id.ll_qqzone).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.bt_cancle).performClick();
		assertFalse(sheet.isShowing());

		web.findViewById(R.id.rtset_www).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aPictureChosenForAPageIsUploadedAndHandedToThePage() throws Exception {
		WebXxActivity web = openFromFeed(SITE + "/about/feedback.html");
		assertEquals(View.INVISIBLE, web.findViewById(R.id.iv_share).getVisibility());
		JSInterface util = (JSInterface) shadowOf(inner(web)).getJavascriptInterface("util");

		// the page asks for a picture, the user picks one from the album
		util.acceptUrl("");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = new File(app.getCacheDir(), "photo.jpg");
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9 };
		Files.write(picture.toPath(), bytes);
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		String call = waitForPageCall(web, "javascript:ptAlertUrlCall");
		String stored = call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\''));
		assertTrue(stored, stored.startsWith("http://imgsvr8.imagehost.example/tradesite/1/"));
		assertArrayEquals(bytes, HomeHandlers.ImageHost.file(stored));

		// an empty file is refused by the image host
		util.acceptUrl("");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(web).getNextStartedActivityForResult();
		File empty = new File(app.getCacheDir(), "empty.jpg");
		Files.write(empty.toPath(), new byte[0]);
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
		assertEquals("javascript:ptUploadCall(2,'Upload Error')", waitForPageCall(web, "javascript:ptUploadCall"));

		// choosing nothing tells the page it was cancelled
		util.acceptUrl("");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(web).getNextStartedActivityForResult();
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("javascript:ptUploadCall(1,'Upload Cancel')", shadowOf(inner(web)).getLastLoadedUrl());
	}

	@Test
	public void closingThePageWhileItsPictureUploadsCrashesNothing() throws Exception {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			WebXxActivity web = openFromFeed(SITE + "/about/feedback.html");
			JSInterface util = (JSInterface) shadowOf(inner(web)).getJavascriptInterface("util");
			util.acceptUrl("");
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
			File picture = new File(app.getCacheDir(), "photo.jpg");
			Files.write(picture.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9 });
			shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			web.findViewById(R.id.rtset_www).performClick();
			host.idle();
			assertTrue(web.isDestroyed());
			Thread.sleep(1500);
			host.idle();
			assertEquals(Collections.emptyList(), crashes);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void aLoadedPageIsKeptInTheHistoryAndOpensFromThere() throws Exception {
		String url = SITE + "/product/88.html";
		WebXxActivity web = openFromFeed(url);
		assertEquals("产品", ((TextView) web.findViewById(R.id.nav_title)).getText().toString());
		// the page has loaded
		shadowOf(inner(web)).getWebViewClient().onPageFinished(inner(web), url);
		web.finish();
		host.idle();
		UrlHistoryDataProvider saved = new UrlHistoryDataProvider(app);
		long end = System.currentTimeMillis() + 5000;
		while (saved.list().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}

		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 5000);
		recommend.findViewById(R.id.sidebar_btn).performClick();
		recommend.findViewById(R.id.sidebar_set).performClick();
		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_history).performClick();
		HistoryActivity history = host.waitFor(HistoryActivity.class, 5000);
		ListView list = history.findViewById(R.id.list_history);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(url, ((TextView) row.findViewById(R.id.urlContent)).getText().toString());
		assertEquals("今天", ((TextView) row.findViewById(R.id.urlTime)).getText().toString());

		list.performItemClick(row, 0, 0);
		WebXxActivity again = host.waitFor(WebXxActivity.class, 5000);
		assertEquals(url, again.getIntent().getStringExtra("url"));
	}

	@Test
	public void askingAboutAProductOpensAChatWithItsSeller() throws Exception {
		WebXxActivity web = openFromFeed(SITE + "/product/88.html");
		JSInterface util = (JSInterface) shadowOf(inner(web)).getJavascriptInterface("util");
		util.productInfo(100002, 88, "http://m.tradesite.example/app/product/88", 7, "宏达阀门", 1, 88, "球阀", "阀门", "");
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(100002, chat.getIntExtra("user_id", 0));
		assertEquals(7, chat.getIntExtra("company", 0));
		assertEquals("javascript:InSertAppSession(0,100002,0,88)", shadowOf(inner(web)).getLastLoadedUrl());
	}

	@Test
	public void statisticsPagesOpenInTheSystemWebView() throws Exception {
		host.launch();
		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 20000);
		RecommendFragment feed = (RecommendFragment) recommend.getSupportFragmentManager()
				.findFragmentById(R.id.frag_container);
		android.webkit.WebView page = (android.webkit.WebView) feed.vv.getChildAt(0);
		String url = SITE + "/member/statistics.html";
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		WebXxWebkitActivity web = host.waitFor(WebXxWebkitActivity.class, 5000);
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.xx_webid)).getLastLoadedUrl());
		web.findViewById(R.id.rtset_www).performClick();
		assertTrue(web.isFinishing());
	}
}
