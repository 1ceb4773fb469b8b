/*
 * Looks up the MediaStore content URI for an image file path by scanning external image rows for a
 * DATA value equal to the path.
 */
package com.cytelor.abm.util.bitmap;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUrlToUri {
	public static Uri getImageUri(Activity context, String imagrurl) {
		Uri mUri = Uri.parse("content://media/external/images/media");
		Uri mImageUri = null;

		Cursor cursor = context
				.managedQuery(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						null,
						null,
						null,
						MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			if (imagrurl.equals(data)) {
				int ringtoneID = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				mImageUri = Uri.withAppendedPath(mUri, "" + ringtoneID);
				break;
			}
			cursor.moveToNext();
		}
		return mImageUri;
	}
}
