package com.cytelor.abm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 群头像：把成员头像拼成一张图
 * 1个头像占满；2~4个排成2列；5~9个排成3列，多于9个只取前9个。个数不能排满时第一行放余下的几个并居中
 */
public class GroupFaceUtil {

	/** 群头像边长(dp) */
	private static final int FACE_SIZE_DP = 60;
	/** 头像间距(dp) */
	private static final int GAP_DP = 2;
	private static final int MAX_FACES = 9;

	/**
	 * 生成群头像
	 *
	 * @param type    1为灰底拼图
	 * @param context Context
	 * @param bitmaps 成员头像
	 * @return 拼好的头像
	 */
	public static Bitmap createGroupFace(int type, Context context, Bitmap[] bitmaps) {
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (FACE_SIZE_DP * density);
		int gap = (int) (GAP_DP * density);
		int count = Math.min(bitmaps.length, MAX_FACES);

		Bitmap face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(face);
		canvas.drawColor(type == 1 ? Color.rgb(0xDD, 0xDE, 0xE0) : Color.TRANSPARENT);
		if (count == 0) {
			return face;
		}

		int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
		int rows = (count + columns - 1) / columns;
		int cell = (size - gap * (columns + 1)) / columns;
		// 所有行整体垂直居中
		int top = (size - rows * cell - (rows - 1) * gap) / 2;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		int index = 0;
		for (int row = 0; row < rows; row++) {
			// 第一行放余数个，其余行放满
			int inRow = columns;
			int rest = count % columns;
			if (row == 0 && rest != 0) {
				inRow = rest;
			}
			int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
			for (int col = 0; col < inRow && index < count; col++, index++) {
				Bitmap bmp = bitmaps[index];
				if (bmp == null || bmp.isRecycled()) {
					continue;
				}
				int x = left + col * (cell + gap);
				int y = top + row * (cell + gap);
				canvas.drawBitmap(bmp, null, new Rect(x, y, x + cell, y + cell), paint);
			}
		}
		return face;
	}
}
