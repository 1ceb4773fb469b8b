/*
 * Gets an image for a subclass, either from the camera or from the in-app PhotoChooseActivity, and
 * hands it over through getPicturePath. A camera shot is written to a fixed temp file and then
 * opened in PictureHandleActivity for preview. That screen's result and the picker's result both
 * carry "picture_url" and "type" extras. returnChat passes them on, with the request code as
 * imageEntry. Cancelled results are ignored completely, including the call to
 * super.onActivityResult.
 */
package com.cytelor.abm.activity.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.share.PhotoChooseActivity;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.io.File;

public abstract class BasePictureSelectorActivity extends BaseActivity {
	
	public abstract void getPicturePath(String imagePath, int iamgeType, int imageEntry);
	
	private File imageFile;
	
	private boolean isLocalImage;
	
	private String localImageName;
	
	public void onTakePhotoClick() {
		// The same temp path is reused for every shot, so each new photo overwrites the last one.
		// mkdirs makes sure the TMP_PATH folder exists before the camera writes there.
		imageFile = new File(IMAGE_NAME);
		imageFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to the file, so the camera result
		// intent is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		intent.putExtra("android.intent.extra.screenOrientation",
				"android.intent.extra.screenOrientation");
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}
	
	public void onLocalPictureClick(Context packageContext) {
		Intent intent = new Intent(packageContext, PhotoChooseActivity.class);
		intent.putExtra("entry", 2);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if ( resultCode != Activity.RESULT_CANCELED ) {
			if (requestCode == GET_CAMERA_IMAGE ) {
				isLocalImage = false;
				previewPicture();
			} else if (requestCode == GET_FILE_IMAGE ){
				// A picker result without a URL returns early, which also skips
				// super.onActivityResult.
				if ( data == null || data.getStringExtra("picture_url") == null ) {
					return;
				}
				returnChat(data, requestCode);
			} else if ( requestCode == RETURN_CHAT_ACTIVITY ) {
				returnChat(data, requestCode);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void returnChat(Intent data, int entry) {
		String url = data.getStringExtra("picture_url");
		int type = data.getIntExtra("type", 0);
		// A null or empty URL is dropped silently, and the subclass is not called.
		if ( ! StringUtils.isEmpty(url) ) {
			getPicturePath(url, type, entry);
		} 
	}
	
	private void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		intent.putExtra("picture_path", isLocalImage ? localImageName : IMAGE_NAME);
		intent.putExtra("picture_type", isLocalImage);
		startActivityForResult(intent, RETURN_CHAT_ACTIVITY);
	}
	
	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. Returns null for
	 * empty input, for no rows, or after any exception (which is logged). The cursor is closed in
	 * every case.
	 */
	public String queryPathWithUri(String uri) {
		String path = null;
		if ( ! StringUtils.isEmpty(uri) ) {
			ContentResolver resolver = getContentResolver();
			Cursor cursor = null;
			try {
				cursor = resolver.query(Uri.parse(uri), null, null, null, null);
				if ( cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			} catch ( Exception e ) {
				LogUtil.e("queryPathWithUri uri=" + uri + " " + e.getMessage());
			} finally {
				if ( cursor != null ) {
					cursor.close();
				}
			}
		}
		return path;
	}
	
	private final String MIME_TYPE_IMAGE_JPEG = "image/*";
	
	/**
	 * Three request codes tell apart camera capture, picker choice and preview results in
	 * onActivityResult.
	 */
	private final int GET_CAMERA_IMAGE = 101;
	
	private final int GET_FILE_IMAGE = 102;
	
	private final int RETURN_CHAT_ACTIVITY = 103;
	
	private final String IMAGE_NAME = FileManager.TMP_PATH + File.separator + "takephoto.jpg";
	
}
