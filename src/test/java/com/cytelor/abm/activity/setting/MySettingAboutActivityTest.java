package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.BuildConfig;
import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.util.Consts;

import appserver.Version;

/** The about screen: its version, the check for a newer one, and the site's pages. */
@RunWith(RobolectricTestRunner.class)
public class MySettingAboutActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private MySettingXXActivity settings;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		host.launch();
		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 20000);
		recommend.findViewById(R.id.sidebar_btn).performClick();
		recommend.findViewById(R.id.sidebar_set).performClick();
		settings = host.waitFor(MySettingXXActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private MySettingAboutActivity open() throws InterruptedException {
		settings.findViewById(R.id.setting_about).performClick();
		return host.waitFor(MySettingAboutActivity.class, 5000);
	}

	@Test
	public void theCheckSaysThisIsTheNewestVersion() throws Exception {
		MySettingAboutActivity about = open();
		assertEquals(app.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME,
				((TextView) about.findViewById(R.id.xx_about_version_text)).getText().toString());

		about.findViewById(R.id.xx_check_update).performClick();
		host.until(() -> app.getString(R.string.no_new_edition).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void aNewerVersionThatMustBeInstalledOpensTheUpdate() throws Exception {
		MySettingAboutActivity about = open();
		host.server.setVersion(new Version(300, "3.0", true, "http://www.tradesite.example/abm3.apk", "新功能"));
		about.findViewById(R.id.xx_check_update).performClick();
		CheckUpdateActivity update = host.waitFor(CheckUpdateActivity.class, 10000);

		assertTrue(update.getIntent().getBooleanExtra("must_update", false));
		assertEquals("3.0", update.getIntent().getStringExtra("version"));
	}

	@Test
	public void aboutUsAndHelpOpenTheSitePages() throws Exception {
		open().findViewById(R.id.xx_about_list_us).performClick();
		WebXxActivity page = host.waitFor(WebXxActivity.class, 5000);
		assertEquals("http://m." + Consts.site_Domain + "/app/about/aboutUs.html", page.getIntent().getStringExtra("url"));
		assertEquals("关于我们", page.getIntent().getStringExtra("ftitle"));
		page.finish();
		host.waitFor(MySettingAboutActivity.class, 5000).findViewById(R.id.rtset_xx).performClick();

		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.xx_about_list_help).performClick();
		WebXxActivity help = host.waitFor(WebXxActivity.class, 5000);
		assertEquals("http://m." + Consts.site_Domain + "/app/about/help.html", help.getIntent().getStringExtra("url"));
	}
}
