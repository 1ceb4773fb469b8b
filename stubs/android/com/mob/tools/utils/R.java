// Stands in for MobTools' com.mob.tools.utils.R: its dp-to-pixel helper.
package com.mob.tools.utils;

import android.content.Context;

public class R {
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
