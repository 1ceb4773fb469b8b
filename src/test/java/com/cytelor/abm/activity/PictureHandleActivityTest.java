package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;

/** Editing a picture before it is used: a filter from the strip changes the picture, and the confirmed picture is the filtered one. */
@RunWith(RobolectricTestRunner.class)
public class PictureHandleActivityTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The picture the screen shows now */
	private static Bitmap shown(PictureHandleActivity screen) throws Exception {
		View zoom = ((ViewGroup) screen.findViewById(R.id.imgContainer)).getChildAt(0);
		Field image = zoom.getClass().getDeclaredField("image");
		image.setAccessible(true);
		return ((BitmapDrawable) image.get(zoom)).getBitmap();
	}

	@Test
	public void aFilterFromTheStripWhitensThePictureAndTheConfirmedPictureIsTheFilteredOne() throws Exception {
		host.launch();
		Activity front = host.waitFor(RecommendActivity.class, 20000);
		// a photo just taken, handed on with the filters shown, as the share screens do
		BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(photo, "jpg", new File(FileManager.getSharePhotoTmpPath()));
		front.startActivityForResult(new Intent(front, PictureHandleActivity.class).putExtra("entry", 1)
				.putExtra("picture_path", FileManager.getSharePhotoTmpPath()).putExtra("picture_type", false)
				.putExtra("flag", true), 3);
		PictureHandleActivity screen = host.waitFor(PictureHandleActivity.class, 5000);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.filter_container).getVisibility());
		GridView strip = screen.findViewById(R.id.filter_list);
		assertEquals(23, strip.getAdapter().getCount());
		shadowOf(strip).populateItems();
		View whiten = strip.getChildAt(8);
		assertEquals("嫩白", ((TextView) whiten.findViewById(R.id.name)).getText().toString());

		Bitmap original = shown(screen);
		int before = original.getPixel(32, 24);
		strip.performItemClick(whiten, 8, 8);
		host.until(() -> {
			try {
				return shown(screen) != original;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 10000);
		int after = shown(screen).getPixel(32, 24);
		for (int shift = 0; shift <= 16; shift += 8) {
			int b = (before >> shift) & 0xff;
			int a = (after >> shift) & 0xff;
			assertEquals(b + (int) ((255 - b) * 0.35f), a, 1);
		}
		assertEquals(before, original.getPixel(32, 24));

		screen.findViewById(R.id.btnSave).performClick();
		String url = shadowOf(screen).getResultIntent().getStringExtra("picture_url");
		assertTrue(url, url.startsWith("cmeibailocal@/"));
		assertTrue(FileManager2.getCacheImageFile(url).exists());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		assertNotSame(screen, host.top());
	}
}
