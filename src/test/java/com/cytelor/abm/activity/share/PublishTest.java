package com.cytelor.abm.activity.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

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
import com.cytelor.abm.data.provider.ShareQueueDataProvider;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.share.ShareUpload;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ShareHandlers;
import appserver.ShareHandlers.Share;

/** Publishing a share: photos picked from the device's albums, described and labelled, uploaded and released. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;

	@Before
	public void setUp() throws Exception {
		DeviceGallery.install();
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		PacketDigest.instance().clearAuth();
		// the uploader is one per process and keeps the screen it was first asked from
		Field f = ShareUpload.class.getDeclaredField("shareUpload");
		f.setAccessible(true);
		f.set(null, null);
	}

	private ShareHandlers shares() {
		return ShareHandlers.of(host.server);
	}

	/** From the Realize tab's publish button through the album and the grid to the publish screen */
	private VideoShareActivity pickPhotos(int... positions) throws InterruptedException {
		host.login("lin@example.com", "secret1").findViewById(R.id.menu_realize).performClick();
		RealizeActivity realize = host.waitFor(RealizeActivity.class, 5000);
		realize.onRealizePublishClick(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		PhotoChooseActivity albums = host.waitFor(PhotoChooseActivity.class, 5000);
		shadowOf((ListView) albums.findViewById(R.id.list)).performItemClick(0);
		PhotoGridActivity grid = host.waitFor(PhotoGridActivity.class, 5000);
		GridView photos = grid.findViewById(R.id.gridview);
		for (int p : positions) {
			photos.getAdapter().getView(p, null, photos).findViewById(R.id.imgPhoto).performClick();
		}
		grid.onEnsureBtnClick(null);
		return host.waitFor(VideoShareActivity.class, 5000);
	}

	@Test
	public void photosPickedFromAnAlbumAreUploadedAndReleasedAndShowInTheRealizeList() throws Exception {
		File camera = new File(app.getFilesDir(), "DCIM/Camera");
		String first = DeviceGallery.add(camera, "Camera", "a.jpg", 640, 480, 0x3366cc);
		String second = DeviceGallery.add(camera, "Camera", "b.jpg", 320, 240, 0xcc6633);
		VideoShareActivity publish = pickPhotos(0, 1);
		host.until(() -> FileManager2.getBpFile(first).exists() && FileManager2.getBpFile(second).exists(), 20000);
		byte[] firstUpload = Files.readAllBytes(FileManager2.getBpFile(first).toPath());
		((EditText) publish.findViewById(R.id.etxtVideoRealize)).setText("山间的晨雾");
		GridView labels = publish.findViewById(R.id.gridLabel);
		shadowOf(labels).performItemClick(1);
		shadowOf(labels).performItemClick(4);
		publish.onReleaseBtnClick(null);

		ShareManagerActivity manager = host.waitFor(ShareManagerActivity.class, 5000);
		host.until(() -> shares().shares().size() == 1, 20000);
		Share share = shares().shares().get(0);
		assertEquals(lin.id, share.userId);
		assertEquals(ShareHandlers.PHOTO, share.type);
		assertEquals("山间的晨雾", share.description);
		assertEquals("单身,学生", share.tag);
		String[] urls = share.cover.split(";");
		assertEquals(2, urls.length);
		assertArrayEquals(firstUpload, shares().file(urls[0]));
		ListView rows = manager.findViewById(R.id.listLoading);
		host.until(() -> ((ShareQueue) rows.getAdapter().getItem(0)).getStatus() == 7, 20000);
		assertEquals(0, new ShareQueueDataProvider(app).list().size());

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnCancel).performClick();
		RealizeActivity realize = host.waitFor(RealizeActivity.class, 5000);
		ListView list = realize.findViewById(R.id.list);
		RealizeAdapter adapter = (RealizeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		host.until(() -> adapter.getCount() == 1, 20000);
		assertEquals(share.id, adapter.getItem(0).getShareId());
		assertEquals(share.cover, adapter.getItem(0).getCoverUrl());
		assertNotNull(adapter.getView(0, null, list).findViewById(R.id.gridRealize));
	}

	@Test
	public void withNoPhotoPickedOrTheLastOneRemovedNothingIsReleased() throws Exception {
		String only = DeviceGallery.add(new File(app.getFilesDir(), "DCIM/Camera"), "Camera", "a.jpg", 64, 48, 0x3366cc);
		host.login("lin@example.com", "secret1").findViewById(R.id.menu_realize).performClick();
		host.waitFor(RealizeActivity.class, 5000).onRealizePublishClick(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf((ListView) host.waitFor(PhotoChooseActivity.class, 5000).findViewById(R.id.list)).performItemClick(0);
		PhotoGridActivity grid = host.waitFor(PhotoGridActivity.class, 5000);
		grid.onEnsureBtnClick(null);
		assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() == grid);

		GridView photos = grid.findViewById(R.id.gridview);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.imgPhoto).performClick();
		grid.onEnsureBtnClick(null);
		VideoShareActivity publish = host.waitFor(VideoShareActivity.class, 5000);
		GridView picked = publish.findViewById(R.id.gridPhoto);
		host.until(() -> picked.getAdapter().getCount() == 2 && FileManager2.getBpFile(only).exists(), 20000);
		shadowOf(picked).performItemClick(0);
		PhotoWallActivity wall = host.waitFor(PhotoWallActivity.class, 5000);
		wall.findViewById(R.id.imageRemoveBtn).performClick();
		host.waitFor(VideoShareActivity.class, 5000);
		host.until(() -> picked.getAdapter().getCount() == 1, 20000);
		publish.onReleaseBtnClick(null);
		assertEquals(app.getString(R.string.share_photo_null), ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() == publish);
		assertEquals(0, new ShareQueueDataProvider(app).list().size());
		assertEquals(0, shares().shares().size());
	}

	@Test
	public void leavingThePublishScreenKeepsADraftThatTheNextPublishOpens() throws Exception {
		String only = DeviceGallery.add(new File(app.getFilesDir(), "DCIM/Camera"), "Camera", "a.jpg", 64, 48, 0x3366cc);
		VideoShareActivity publish = pickPhotos(0);
		((EditText) publish.findViewById(R.id.etxtVideoRealize)).setText("未写完的感悟");
		publish.onReturnBtnClick(null);
		RealizeActivity realize = host.waitFor(RealizeActivity.class, 5000);
		realize.onRealizePublishClick(null);
		VideoShareActivity again = host.waitFor(VideoShareActivity.class, 5000);
		assertTrue(again != publish);
		assertEquals("未写完的感悟", ((EditText) again.findViewById(R.id.etxtVideoRealize)).getText().toString());
		GridView picked = again.findViewById(R.id.gridPhoto);
		host.until(() -> picked.getAdapter().getCount() == 2, 20000);
		assertEquals(only, again.getIntent().getStringArrayListExtra("selphotos").get(0));
	}
}
