package com.cytelor.abm.util;

import android.content.Context;

/**
 * dip、sp 与像素之间的换算
 */
public class DensityUtil {

	/**
	 * dip 转为像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * sp 转为像素，随系统字体缩放
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
