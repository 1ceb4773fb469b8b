package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;
import appserver.MeHandlers;

/** Avatar (crop, upload, 501 → 502) and photos (picture screen, upload, 522 → 523, delete 524 → 525). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoSettingActivityTest {
	private Host host;
	private Account lin;
	private PersonalInfoSettingActivity settings;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		host.until(() -> new UserDataProvider(me).getOwnInfo(lin.id) != null, 10000);
		me.startActivity(new Intent(me, MySettingPerInfoActivity.class));
		host.waitFor(MySettingPerInfoActivity.class, 5000).findViewById(R.id.re_avatar).performClick();
		settings = host.waitFor(PersonalInfoSettingActivity.class, 5000);
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** What a camera or a gallery leaves: a small JPEG. */
	private static byte[] writeJpeg(File f, Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		f.getParentFile().mkdirs();
		ImageIO.write(img, "jpg", f);
		return Files.readAllBytes(f.toPath());
	}

	/** Picks "选择本地图片" (1) or "拍照" (0) in the dialog the screen shows and returns the intent it sent out. */
	private Intent choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(settings).getNextStartedActivityForResult().intent;
	}

	/** The gallery returns a picture, the crop app writes its square to the file it was given. */
	private Intent pickFromGalleryAndCrop(boolean cropWritesAPicture) throws IOException {
		settings.onAvatarClick(null);
		Intent gallery = choose(1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picked = new File(settings.getCacheDir(), "picked.jpg");
		writeJpeg(picked, Color.ORANGE);
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra("output");
		if (cropWritesAPicture) {
			writeJpeg(new File(out.getPath()), Color.BLUE);
		}
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());
		return crop;
	}

	/** The camera writes its picture, the picture screen confirms it, the photo is uploaded. */
	private void takePhoto() throws Exception {
		settings.onAddPhotoClick(null);
		Intent camera = choose(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeJpeg(new File(out.getPath()), Color.GREEN);
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);

		PictureHandleActivity handle = host.waitFor(PictureHandleActivity.class, 5000);
		handle.findViewById(R.id.btnSave).performClick();
		host.waitFor(PersonalInfoSettingActivity.class, 5000);
		host.until(() -> ((LinearLayout) settings.findViewById(R.id.layoutPhoto)).getChildCount() == 1, 10000);
	}

	@Test
	public void aCroppedPictureBecomesTheAvatar() throws Exception {
		pickFromGalleryAndCrop(true);
		host.until(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

		assertTrue(lin.avatar, lin.avatar.startsWith(ChatHandlers.url("/" + lin.id + "/")));
		assertArrayEquals(Files.readAllBytes(new File(FileManager.TEMPORARY_AVATAR).toPath()),
				ChatHandlers.of(host.server).file(lin.avatar));
		assertEquals(lin.avatar, new UserDataProvider(settings).getOwnInfo(lin.id).getAvatar());
	}

	@Test
	public void aCropThatGivesNoPictureSendsNothing() throws Exception {
		pickFromGalleryAndCrop(false);
		host.idle();

		assertEquals("裁剪图片出现错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", lin.avatar);
	}

	@Test
	public void aPhotoIsAddedThenDeleted() throws Exception {
		takePhoto();
		assertEquals("照片上传成功", ShadowToast.getTextOfLatestToast());
		MeHandlers.Photo photo = MeHandlers.of(host.server).photos(lin.id).get(0);
		assertNotNull(ChatHandlers.of(host.server).file(photo.url()));
		assertEquals(String.valueOf(photo.id()), new UserDataProvider(settings).getOwnInfo(lin.id).getPhoto_id());

		((LinearLayout) settings.findViewById(R.id.layoutPhoto)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> ((LinearLayout) settings.findViewById(R.id.layoutPhoto)).getChildCount() == 0, 10000);

		assertEquals("照片已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(MeHandlers.of(host.server).photos(lin.id).isEmpty());
	}

	@Test
	public void deletingAPhotoTheServerNoLongerHoldsIsRefused() throws Exception {
		takePhoto();
		MeHandlers.of(host.server).photos(lin.id).clear(); // deleted from another phone meanwhile

		((LinearLayout) settings.findViewById(R.id.layoutPhoto)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> "照片删除失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}
}
