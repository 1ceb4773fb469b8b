package com.cytelor.abm.activity.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * The device's media store (the "media" provider a phone has): the pictures in its albums, each a
 * JPEG file on the device, answered to the app's queries of images and their thumbnails.
 */
public class DeviceGallery extends ContentProvider {
	private static final List<Object[]> IMAGES = new ArrayList<>();

	/** Puts the media store on the device, empty. */
	public static void install() {
		IMAGES.clear();
		Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
	}

	/** A picture taken into an album: a JPEG of one colour written to the folder, returns its path. */
	public static String add(File folder, String album, String name, int width, int height, int rgb) throws IOException {
		folder.mkdirs();
		File f = new File(folder, name);
		Files.write(f.toPath(), jpeg(width, height, rgb));
		IMAGES.add(new Object[] { IMAGES.size() + 1, album.hashCode(), f.getAbsolutePath(), album });
		return f.getAbsolutePath();
	}

	public static byte[] jpeg(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		if (uri.getPath().startsWith("/external/images/media")) {
			for (Object[] image : IMAGES) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					switch (projection[i]) {
					case MediaStore.Images.Media._ID:
						row[i] = image[0];
						break;
					case MediaStore.Images.Media.BUCKET_ID:
						row[i] = image[1];
						break;
					case MediaStore.Images.Media.DATA:
						row[i] = image[2];
						break;
					case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
						row[i] = image[3];
						break;
					default:
						break;
					}
				}
				c.addRow(row);
			}
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
