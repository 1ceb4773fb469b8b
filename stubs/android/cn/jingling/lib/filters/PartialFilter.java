// Stands in for the Motu filter SDK's PartialFilter: a filter applied at points of the picture; here it changes nothing.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class PartialFilter extends Filter {
	/** 不在图上作画，无需留下位图 */
	public void setup(Context context, Bitmap bitmap) {
	}

	public void release() {
	}

	public int getNeededPointNumber() {
		return 1;
	}
}
