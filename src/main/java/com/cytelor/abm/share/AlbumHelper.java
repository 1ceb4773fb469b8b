package com.cytelor.abm.share;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册帮助类：从系统媒体库读出图片，按所在相册（bucket）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;

	/** 图片 id -> 缩略图路径 */
	private Map<String, String> thumbnailList = new HashMap<String, String>();

	/** 相册 id -> 相册，按查询顺序 */
	private Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 读取缩略图，记下每张图片对应的缩略图路径
	 */
	private void getThumbnail() {
		thumbnailList.clear();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cur == null) {
			return;
		}
		int imageIdColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
		int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		while (cur.moveToNext()) {
			thumbnailList.put(String.valueOf(cur.getInt(imageIdColumn)), cur.getString(dataColumn));
		}
		cur.close();
	}

	/**
	 * 读取所有图片，按相册分组
	 */
	private void buildImagesBucketList() {
		getThumbnail();
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cur != null) {
			int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int bucketIdColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
			int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int bucketNameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			while (cur.moveToNext()) {
				String id = cur.getString(idColumn);
				String bucketId = cur.getString(bucketIdColumn);

				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					// 列表要作为 Serializable 传给下一个界面，用 ArrayList
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = cur.getString(bucketNameColumn);
					bucketList.put(bucketId, bucket);
				}
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = id;
				imageItem.imagePath = cur.getString(dataColumn);
				imageItem.thumbnailPath = thumbnailList.get(id);
				bucket.imageList.add(imageItem);
				bucket.count++;
			}
			cur.close();
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * 取相册列表；refresh 为 true 或还没读过时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
