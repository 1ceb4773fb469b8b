// Stands in for the Motu filter SDK's OneKeyFilter: the filter leaves the picture as it is and gives back the bitmap it was given.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class OneKeyFilter extends Filter {
	public Bitmap apply(Context context, Bitmap bitmap) {
		return bitmap;
	}
}
