package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.widget.SwitchButtonXx;

/** Message reminders: not-disturb, sound and vibration, kept in Config. */
@RunWith(RobolectricTestRunner.class)
public class MySettingNoticeActivityTest {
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

	/** The settings from the sidebar, then its reminder entry. */
	private MySettingNoticeActivity open() throws InterruptedException {
		if (!(host.top() instanceof MySettingXXActivity)) {
			host.launch();
			RecommendActivity recommend = host.waitFor(RecommendActivity.class, 20000);
			recommend.findViewById(R.id.sidebar_btn).performClick();
			recommend.findViewById(R.id.sidebar_set).performClick();
		}
		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_notice).performClick();
		return host.waitFor(MySettingNoticeActivity.class, 5000);
	}

	private static SwitchButtonXx switchOf(MySettingNoticeActivity a, int id) {
		return a.findViewById(id);
	}

	@Test
	public void notDisturbHidesTheSoundSettingsAndIsKept() throws Exception {
		MySettingNoticeActivity notice = open();
		assertTrue(switchOf(notice, R.id.sb_notice).isSwitchOpen());
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_setting).getVisibility());

		switchOf(notice, R.id.sb_notice).performClick();

		assertFalse(switchOf(notice, R.id.sb_notice).isSwitchOpen());
		assertEquals(View.GONE, notice.findViewById(R.id.ll_setting).getVisibility());
		assertEquals(View.VISIBLE, notice.findViewById(R.id.sb_notice).findViewById(R.id.iv_switch_close).getVisibility());
		assertTrue(Config.NoticeMsg.getNoticeMsg(app));
		notice.findViewById(R.id.rtset_notice).performClick();
		MySettingNoticeActivity again = open();
		assertFalse(switchOf(again, R.id.sb_notice).isSwitchOpen());
		assertEquals(View.GONE, again.findViewById(R.id.ll_setting).getVisibility());
	}

	@Test
	public void soundAndVibrationAreSwitchedOneByOne() throws Exception {
		MySettingNoticeActivity notice = open();
		// nothing chosen yet counts as sound and vibration
		assertTrue(switchOf(notice, R.id.sb_ring).isSwitchOpen());
		assertTrue(switchOf(notice, R.id.sb_vibrate).isSwitchOpen());

		switchOf(notice, R.id.sb_ring).performClick();
		assertEquals(2, Config.Global.getMessageRemind(app));
		switchOf(notice, R.id.sb_vibrate).performClick();
		assertEquals(4, Config.Global.getMessageRemind(app));
		switchOf(notice, R.id.sb_ring).performClick();
		assertEquals(1, Config.Global.getMessageRemind(app));

		notice.findViewById(R.id.rtset_notice).performClick();
		MySettingNoticeActivity again = open();
		assertTrue(switchOf(again, R.id.sb_ring).isSwitchOpen());
		assertFalse(switchOf(again, R.id.sb_vibrate).isSwitchOpen());
	}
}
