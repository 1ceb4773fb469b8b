package com.cytelor.abm.activity.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.ShareQueueDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.share.ShareUpload;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ShareHandlers;
import appserver.ShareHandlers.Share;

/** A video shot with the camera, published, paused while it uploads and resumed from the upload manager. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;

	@Before
	public void setUp() throws Exception {
		// the phone has a back camera
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		PacketDigest.instance().clearAuth();
		ShadowCamera.clearCameraInfo();
		ShadowMediaMetadataRetriever.reset();
		Field f = ShareUpload.class.getDeclaredField("shareUpload");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void aShotVideoIsPausedWhileUploadingThenResumedAndReleasedWithItsCover() throws Exception {
		// 社区 → 发表 → 录制视频
		host.login("lin@example.com", "secret1").findViewById(R.id.menu_realize).performClick();
		host.waitFor(RealizeActivity.class, 5000).onRealizePublishClick(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		VideoRecordingActivity camera = host.waitFor(VideoRecordingActivity.class, 5000);
		// the display gives the preview its surface
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) camera.findViewById(R.id.videoWindow)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceCreated(surface);
		}
		camera.findViewById(R.id.imgbtnStartRecord).performClick();
		// the camera records: the clip file and what the media framework reads from it
		String clipPath = FileManager.getShareVideoTmpPath();
		byte[] clip = new byte[120 * 1024];
		Arrays.fill(clip, (byte) 7);
		Files.write(new File(clipPath).toPath(), clip);
		ShadowMediaMetadataRetriever.addMetadata(clipPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(clipPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(clipPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addFrame(clipPath, 500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1300));
		Thread.sleep(1100);
		camera.findViewById(R.id.imgbtnStopRecord).performClick();
		assertTrue(new File(FileManager.getShareVideoCoverTmpPath()).exists());

		VideoShareActivity publish = host.waitFor(VideoShareActivity.class, 5000);
		// the phone's player can't read the clip: play brings the cover back
		ShadowMediaPlayer.addException(DataSource.toDataSource(clipPath), new IOException("unreadable"));
		publish.findViewById(R.id.imgPlay).performClick();
		assertEquals(View.VISIBLE, publish.findViewById(R.id.imgPlay).getVisibility());
		((EditText) publish.findViewById(R.id.etxtVideoRealize)).setText("溪水");
		publish.onReleaseBtnClick(null);
		ShareManagerActivity manager = host.waitFor(ShareManagerActivity.class, 5000);
		ListView rows = manager.findViewById(R.id.listLoading);
		ShareQueue row = (ShareQueue) rows.getAdapter().getItem(0);
		assertEquals(2, row.getType());
		Thread.sleep(500);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnCancel).performClick();
		assertEquals(2, row.getStatus());
		Thread.sleep(1500);
		host.idle();
		assertEquals(2, new ShareQueueDataProvider(app).find(row.getQueueId()).getStatus());
		assertEquals(0, ShareHandlers.of(host.server).shares().size());

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnCancel).performClick();
		host.until(() -> ShareHandlers.of(host.server).shares().size() == 1, 30000);
		Share share = ShareHandlers.of(host.server).shares().get(0);
		assertEquals(ShareHandlers.VIDEO, share.type);
		assertEquals("溪水^90", share.description);
		assertEquals("随拍", share.tag);
		assertEquals(1, share.playTime);
		assertTrue(share.content, share.content.endsWith(".flv"));
		assertArrayEquals(clip, ShareHandlers.of(host.server).file(share.content));
		assertTrue(share.cover, share.cover.endsWith(".jpg"));
		host.until(() -> ((ShareQueue) rows.getAdapter().getItem(0)).getStatus() == 7, 30000);
	}
}
