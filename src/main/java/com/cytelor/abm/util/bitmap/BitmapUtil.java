package com.cytelor.abm.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片按大小解码
 */
public class BitmapUtil {

	/** 选图后压缩的最大边长 */
	private static final int REVISION_MAX_SIZE = 1000;

	/**
	 * 解码图片文件，像素总数不超过 maxNumOfPixels；-1 表示不限制。文件不存在或不是图片时为 null
	 */
	public static Bitmap decodeFile(String path, int maxNumOfPixels) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeSampleSize(options, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 取 2 的幂作缩放比，使解码后的像素数不超过 maxNumOfPixels
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
		if (maxNumOfPixels <= 0) {
			return 1;
		}
		double w = options.outWidth;
		double h = options.outHeight;
		int initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int sampleSize = 1;
		while (sampleSize < initialSize) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}

	/**
	 * 重新设置图片大小：宽高都缩到 1000 像素以内（2 的幂缩放）再解码
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		while ((options.outWidth >> i) > REVISION_MAX_SIZE || (options.outHeight >> i) > REVISION_MAX_SIZE) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
