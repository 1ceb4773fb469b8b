// Stands in for the Motu filter SDK's GlobalFilter: the filter leaves the picture set up as it is, at any degree.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class GlobalFilter extends Filter {
	private Bitmap bitmap;

	public void setup(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 与真 SDK 一样返回新的位图（这里是原样的拷贝），设置进来的位图仍归调用方 */
	public Bitmap apply(Context context, int degree) {
		return bitmap.copy(bitmap.getConfig(), true);
	}

	public void release() {
		bitmap = null;
	}
}
