package com.cytelor.abm.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.SutraInfoDataProvider;
import com.cytelor.abm.data.provider.SutraListDataProvider;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.pojo.SutraInfo;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.SutraHandlers;

/** Sutras: the list on the Business tab, reading one, picking a master, downloading and playing its audio, the count, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SutraTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<>();
	private Host host;
	private SutraHandlers sutras;
	private Account user;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		sutras = SutraHandlers.of(host.server);
		user = host.server.accounts().add("hui@example.com", "secret1", "慧");
		// the device: its media player knows a WAV file's length from its header; the ringer is on
		ShadowMediaPlayer.setMediaInfoProvider(SutraTest::wavInfo);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		host.login("hui@example.com", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		PacketDigest.instance().clearAuth();
		File[] cached = FileManager2.getSutraSaveDir().listFiles();
		for (File f : cached == null ? new File[0] : cached) {
			f.delete();
		}
	}

	private static MediaInfo wavInfo(DataSource ds) {
		File[] files = FileManager2.getSutraSaveDir().listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (DataSource.toDataSource(f.getPath()).equals(ds)) {
				return wavInfo(f);
			}
		}
		return null;
	}

	private static MediaInfo wavInfo(File f) {
		try {
			ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
			return new MediaInfo((int) (1000L * b.getInt(40) / b.getInt(28)), 0);
		} catch (Exception e) {
			return null;
		}
	}

	private void until(String what, BooleanSupplier done) throws InterruptedException {
		try {
			host.until(done, 10000);
		} catch (AssertionError e) {
			throw new AssertionError("no " + what + ": " + e.getMessage());
		}
	}

	/** Opens a sutra the way the Business tab's list does, and waits for its text. */
	private SutraActivity open(int sutraId) throws InterruptedException {
		Intent intent = new Intent(host.top(), SutraActivity.class);
		intent.putExtra("sutra_id", sutraId);
		host.top().startActivity(intent);
		SutraActivity s = host.waitFor(SutraActivity.class, 5000);
		until("sutra text", () -> text(s, R.id.txtContent).length() > 0);
		return s;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(SutraActivity s, int id) {
		return text(s.getWindow().getDecorView(), id);
	}

	private static int background(SutraActivity s, int id) {
		return shadowOf(s.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The Business tab's 功课 list, once both sutras are in it */
	private ListView sutraList() throws InterruptedException {
		host.top().findViewById(R.id.menu_business).performClick();
		BusinessActivity business = host.waitFor(BusinessActivity.class, 5000);
		business.findViewById(R.id.btnSutra).performClick();
		ListView list = business.findViewById(R.id.list);
		until("sutra list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return list;
	}

	@Test
	public void theBusinessTabListsTheSutrasAndOpensOne() throws Exception {
		ListView list = sutraList();
		shadowOf(list).populateItems();

		List<SutraInfo> stored = new SutraListDataProvider(app).list(Integer.MAX_VALUE, 0);
		assertEquals(2, stored.size());
		assertEquals("心经", stored.get(0).getName());
		assertEquals("心经", text(list.getChildAt(0), R.id.txtName));
		assertEquals("未修行", text(list.getChildAt(0), R.id.txtNumber));
		assertEquals("大悲咒", text(list.getChildAt(1), R.id.txtName));

		shadowOf(list).performItemClick(1);
		SutraActivity s = host.waitFor(SutraActivity.class, 5000);
		until("sutra text", () -> text(s, R.id.txtContent).length() > 0);
		assertEquals("大悲咒", text(s, R.id.txtName));
		assertEquals("妙音法师", text(s, R.id.txtType));
		assertEquals(sutras.get(1).audioUrl,
				new SutraInfoDataProvider(app).findSutraInfo(1).getAudioUrl());
	}

	@Test
	public void theSutraListShowsTheNewCountWhenBackFromTheSutra() throws Exception {
		ListView list = sutraList();
		shadowOf(list).performItemClick(0);
		SutraActivity s = host.waitFor(SutraActivity.class, 5000);
		until("sutra text", () -> text(s, R.id.txtContent).length() > 0);
		s.findViewById(R.id.imgbtnStart).performClick();
		until("playback", () -> !players.isEmpty() && players.get(0).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		until("count", () -> "1".equals(text(s, R.id.txtNumber)));
		s.findViewById(R.id.imgbtnStart).performClick();

		s.onReturnBtnClick(null);
		host.waitFor(BusinessActivity.class, 5000);
		shadowOf(list).populateItems();
		assertEquals("修行1", text(list.getChildAt(0), R.id.txtNumber));
	}

	@Test
	public void readingPickingAMasterDownloadingPlayingAndCounting() throws Exception {
		SutraActivity s = open(1);
		assertTrue(text(s, R.id.txtContent).startsWith("南无喝啰怛那哆啰夜耶"));
		s.onIntroduceBtnClick(s.findViewById(R.id.btnIntroduce));
		assertTrue(text(s, R.id.txtContent).startsWith("咒文意义"));

		// pick the second master: his audio is the one downloaded and played
		s.findViewById(R.id.layoutType).performClick();
		PopupWindow types = shadowOf(app).getLatestPopupWindow();
		LinearLayout options = types.getContentView().findViewById(R.id.layoutContainer);
		assertEquals(1, options.getChildCount());
		options.getChildAt(0).performClick();
		assertEquals("清净法师", text(s, R.id.txtType));

		s.findViewById(R.id.imgbtnStart).performClick();
		until("playback", () -> !players.isEmpty() && players.get(0).isPlaying());
		String url = "http://" + SutraHandlers.MEDIA_HOST + ":" + SutraHandlers.MEDIA_PORT + "/sutra/1-2.wav";
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(FileManager2.getCacheSutraFile(url).toPath()));
		assertEquals(R.drawable.sutra_stop_btn, background(s, R.id.imgbtnStart));

		// one play to its end counts once, and the next play follows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		until("count", () -> "1".equals(text(s, R.id.txtNumber)));
		assertEquals(1, sutras.count(user.id, 1));
		assertEquals(1, new SutraInfoDataProvider(app).findSutraInfo(1).getNum());
		assertTrue(players.get(players.size() - 1).isPlaying());

		// the start button stops it
		s.findViewById(R.id.imgbtnStart).performClick();
		assertEquals(R.drawable.sutra_start_btn, background(s, R.id.imgbtnStart));
	}

	@Test
	public void sharingToAPlatformFromTheShareWindow() throws Exception {
		SutraActivity s = open(2);
		s.onShareBtnClick(null);
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.imgShareSinaWeibo).performClick();
		host.idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSutraTheServerDoesNotHoldClosesAndACountItRefusesIsNotShown() throws Exception {
		Intent intent = new Intent(host.top(), SutraActivity.class);
		intent.putExtra("sutra_id", 99);
		host.top().startActivity(intent);
		until("refusal", () -> app.getString(R.string.share_not_exits).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(host.top() instanceof SutraActivity);

		SutraActivity s = open(2);
		s.findViewById(R.id.imgbtnStart).performClick();
		until("playback", () -> !players.isEmpty() && players.get(0).isPlaying());
		sutras.remove(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		until("refusal", () -> app.getString(R.string.sutra_num_update_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(s, R.id.txtNumber));
		assertEquals(0, sutras.count(user.id, 2));
	}
}
