// Stands in for the Motu filter SDK's FilterFactory: makes the stand-in filters, whatever the label.
package cn.jingling.lib.filters;

import android.content.Context;

public class FilterFactory {
	public static OneKeyFilter createOneKeyFilter(Context context, String label) {
		return new OneKeyFilter();
	}

	public static Filter createRealsizeFilter(Context context, String label) {
		return new Filter();
	}

	public static GlobalFilter createGlobalFilter(Context context, String label) {
		return new GlobalFilter();
	}

	public static PartialFilter createPartialFilter(Context context, String label) {
		return new PartialFilter();
	}
}
