package com.cytelor.abm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.activity.StartupLeadActivity;
import com.cytelor.abm.activity.setting.CheckUpdateActivity;
import com.cytelor.abm.data.Config;

import appserver.Version;

/** The start, from the launcher to the first screen, through the version check over loopback. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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

	@Test
	public void launcherReachesRecommendAfterTheVersionCheck() throws Exception {
		host.server.setVersion(new Version(218, "2.18", false, "http://www.tradesite.example/abm.apk", "修复"));
		host.launch();
		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 20000);

		assertEquals("2.18", Config.Global.getNewUpdateVersion(app));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(recommend.findViewById(R.id.menu_news).isSelected());
	}

	@Test
	public void aNewerMustUpdateVersionKeepsTheForcedUpdateInFrontAndDecliningLeaves() throws Exception {
		host.server.setVersion(new Version(300, "3.0", true, "http://www.tradesite.example/abm3.apk", "新功能|修复"));
		host.launch();
		CheckUpdateActivity update = host.waitFor(CheckUpdateActivity.class, 20000);
		assertTrue(update.getIntent().getBooleanExtra("must_update", false));
		assertEquals("3.0", update.getIntent().getStringExtra("version"));

		showingDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertNull(host.top());
	}

	private static AlertDialog showingDialog() {
		return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).get();
	}

	@Test
	public void theFirstStartOfAVersionShowsTheGuideAndLaterStartsGoStraightOn() throws Exception {
		host.tapIcon();
		host.waitFor(StartupLeadActivity.class, 5000).onExperienceBtnClick(null);
		RecommendActivity first = host.waitFor(RecommendActivity.class, 20000);

		host.tapIcon();
		host.idle();
		assertFalse(host.top() instanceof StartupLeadActivity);
		host.until(() -> host.top() instanceof RecommendActivity && host.top() != first, 20000);
	}
}
