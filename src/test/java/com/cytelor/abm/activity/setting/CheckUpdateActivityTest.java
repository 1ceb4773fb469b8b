package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.RecommendActivity;

import appserver.Version;

/** A newer version that need not be installed: download it, leave it for later, or go to the website. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateActivityTest {
	private static final String APK = "http://www.tradesite.example/abm219.apk";
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		host.server.setVersion(new Version(219, "2.19", false, APK, "更快|修复"));
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private CheckUpdateActivity launch() throws Exception {
		host.launch();
		CheckUpdateActivity update = host.waitFor(CheckUpdateActivity.class, 20000);
		assertFalse(update.getIntent().getBooleanExtra("must_update", true));
		return update;
	}

	@Test
	public void downloadOpensTheInstallAddress() throws Exception {
		CheckUpdateActivity update = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String tip = ((TextView) dialog.findViewById(R.id.alertDialogTip)).getText().toString();
		assertTrue(tip, tip.contains("(最新版本：2.19)") && tip.contains("1. 更快") && tip.contains("2. 修复"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(APK, download.getDataString());
		assertTrue(update.isFinishing());
	}

	@Test
	public void longReleaseNotesStillBringUpTheUpdateScreen() throws Exception {
		// 110 lines of 21 UTF-8 bytes each: the reply is over 2400 bytes
		String notes = String.join("|", Collections.nCopies(110, "修复了一些问题"));
		host.server.setVersion(new Version(219, "2.19", false, APK, notes));
		launch();
		String tip = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertDialogTip)).getText()
				.toString();
		assertTrue(tip, tip.contains("1. 修复了一些问题") && tip.contains("110. 修复了一些问题"));
	}

	@Test
	public void laterOnlyClosesTheUpdateScreen() throws Exception {
		CheckUpdateActivity update = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertTrue(update.isFinishing());
		assertTrue(host.top() instanceof RecommendActivity);
		assertFalse(host.top().isFinishing());
	}

	@Test
	public void theWebsiteLinkOpensTheSiteInAWebScreen() throws Exception {
		CheckUpdateActivity update = launch();
		update.onWebClick(null);
		WebViewActivity web = host.waitFor(WebViewActivity.class, 5000);
		assertEquals(app.getString(R.string.website), ((TextView) web.findViewById(R.id.nav_title)).getText().toString());
		assertEquals("http://www.tradesite.example",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.onReturnBtnClick(null);
		assertTrue(web.isFinishing());
	}
}
