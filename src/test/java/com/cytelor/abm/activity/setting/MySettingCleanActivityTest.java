package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import java.io.File;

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
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.file.FileManager2;

/** Clearing the cached files and the chat records. */
@RunWith(RobolectricTestRunner.class)
public class MySettingCleanActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private MySettingCleanActivity clean;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		host.launch();
		RecommendActivity recommend = host.waitFor(RecommendActivity.class, 20000);
		recommend.findViewById(R.id.sidebar_btn).performClick();
		recommend.findViewById(R.id.sidebar_set).performClick();
		host.waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_clean).performClick();
		clean = host.waitFor(MySettingCleanActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void confirm() {
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static File cached(String root, String name) throws Exception {
		File f = new File(root + "/image/" + name);
		f.getParentFile().mkdirs();
		assertTrue(f.createNewFile());
		return f;
	}

	@Test
	public void clearingTheCacheDeletesTheCachedFilesOnly() throws Exception {
		File onCard = cached(FileManager2.ROOT_PATH_SDCARD, "a.jpg");
		File inApp = cached(FileManager2.ROOT_PATH_APP, "b.jpg");
		new ChatDataProvider(app).add(100002, (byte) 1, (byte) 0, (byte) 1, 100002, (byte) 1, 0, "你好", (byte) 1,
				System.currentTimeMillis(), (short) 0, 0, 0);

		clean.findViewById(R.id.xx_clean_memory).performClick();
		confirm();
		host.until(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertFalse(onCard.exists());
		assertFalse(inApp.getParentFile().exists());
		assertTrue(new File(FileManager2.ROOT_PATH_APP).exists());
		assertEquals(1, new ChatDataProvider(app).list(100002, 1, 10).size());
	}

	@Test
	public void clearingTheChatRecordsEmptiesChatsAndMessages() throws Exception {
		new ChatDataProvider(app).add(100002, (byte) 1, (byte) 0, (byte) 1, 100002, (byte) 1, 0, "你好", (byte) 1,
				System.currentTimeMillis(), (short) 0, 0, 0);
		new MsgDataProvider(app).updateMessage(100002, 100002, (byte) 1, (byte) 1, "你好", (byte) 0);
		assertEquals(1, new MsgDataProvider(app).list(10, 0).size());

		clean.findViewById(R.id.xx_clean_record).performClick();
		confirm();
		host.until(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertTrue(new ChatDataProvider(app).list(100002, 1, 10).isEmpty());
		assertTrue(new MsgDataProvider(app).list(10, 0).isEmpty());
	}
}
