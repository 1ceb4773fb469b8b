// Stands in for the Motu filter SDK's FilterFactory: makes the stand-in filters; a one-key filter works as its label says.
package cn.jingling.lib.filters;

import android.content.Context;

public class FilterFactory {
	public static OneKeyFilter createOneKeyFilter(Context context, String label) {
		return new OneKeyFilter(label);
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
