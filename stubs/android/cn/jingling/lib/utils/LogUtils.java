// Stands in for the Motu filter SDK's LogUtils: hands its messages on to android.util.Log.
package cn.jingling.lib.utils;

import android.util.Log;

public class LogUtils {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
