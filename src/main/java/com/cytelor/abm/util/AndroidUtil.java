/*
 * Static Android helpers grouped by concern: screen size from an Activity's display,
 * running-service and top-activity lookups through ActivityManager, and app version strings with
 * their integer form. Others send the launcher shortcut broadcast and check its favorites entry,
 * and read airplane and network state. The rest map remind and sex settings to defaults and
 * display labels, compute great-circle distance to the stored location, and rotate photos by their
 * EXIF orientation. None of them keeps mutable state.
 */
package com.cytelor.abm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.service.PtyService;

import java.io.IOException;
import java.util.List;

public class AndroidUtil {

	/**
	 * Reads the metrics of the Activity's default display on every call and returns a fresh object
	 * the caller may change.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getDisplayMetricsWith(Activity act) {
		DisplayMetrics dm = getDisplayMetrics(act);
		return dm == null ? 0 : dm.widthPixels;
	}

	public static int getDisplayMetricsHeight(Activity act) {
		DisplayMetrics dm = getDisplayMetrics(act);
		return dm == null ? 0 : dm.heightPixels;
	}
	
	/**
	 * Compares the fully qualified class name against at most 50 services reported by
	 * ActivityManager. A matching service beyond that cap is reported as not running.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(50);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static boolean isServiceRunning(Context mContext) {
		return isServiceRunning(mContext,
				PtyService.class.getName());
	}
	
	/**
	 * Returns the SIM subscriber id from TelephonyManager; the platform requires phone-state
	 * permission for this call.
	 */
	public static String getIMSI(Context mContext){
		TelephonyManager mTelephonyMgr=(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}


	/** 获取Android客户端版本 */
	public static String getAndroidVerSion(Context context) {
		// Example: "1.5" becomes "0-1-1.5". getIntVersionFormAndroidVersion strips the same
		// four-character prefix back off.
		String ver = "";
		ver = AndroidUtil.getVersion(context);
		if (StringUtils.isNotEmpty(ver)) {
			ver = "0-1-" + ver;
		}
		return ver;
	}

	/** 将Android客户端版本转换为Int类型版本号 */
	public static int getIntVersionFormAndroidVersion(String version) {
		// Accepts either form: "0-1-1.5" has its prefix removed and "1.5" is used as is, and both
		// give 150. Empty input gives 0.
		int ver=0;
		if (StringUtils.isEmpty(version)) {
			return ver;
		}
		if (!version.startsWith("0-1-")) {
			ver = getIntVersion(version);
		} else {
			ver = getIntVersion(version.substring(4));
		}
		return ver;
	}

	/** 获取本地客户端版本 */
	public static String getVersion(Context context) {
		// Uses the versionName from this package's own PackageInfo, which is null when the lookup
		// fails or the manifest sets no version name.
		String version = null;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("getVersion " + e.getMessage());
			version = null;
		}
		return version;
	}

	/** 获取本地客户端版本（Int类型） */
	public static int getIntVersion(Context context) {
		return getIntVersion(getVersion(context));
	}

	/** 转换版本号为Int类型 */
	public static int getIntVersion(String version) {
		// Multiplies the parsed float by 100 and truncates: "1.5" gives 150, "2" gives 200, and
		// "1.257" gives 125, because digits past the second decimal are dropped. Any value that
		// does not parse as a single float, such as null or "1.2.3", is logged and gives 0.
		int ver = 0;
		try {
			ver = (int) (100 * Float.parseFloat(version));
		} catch (Exception e) {
			LogUtil.e("getIntVersion version=" + version + " err=" + e.getMessage());
			ver = 0;
		}
		return ver;
	}

	/**
	 * 添加快捷方式
	 * 
	 * @param context
	 *            Context
	 */
	public static void addShortcut(Context context) {
		// 设置快捷方式名称
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// The label and the favorites lookup in hasShortCut both use app_name, so changing that
		// string makes shortcuts created earlier undetectable.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.app_name));
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);

		// 设置快捷方式图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
				R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 设置点击后相应事件
		Intent respondIntent = new Intent(Intent.ACTION_MAIN);
		respondIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut relaunches the class of the context passed in, so call this from the
		// component the shortcut should open.
		respondIntent.setClass(context, context.getClass());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);

		context.sendBroadcast(shortcut);
	}

	/**
	 * 判断是否存在快捷方式
	 * 
	 * @param context
	 *            Context
	 */
	public static boolean hasShortCut(Context context) {
		boolean isInstallShortcut = false;
		// Looks in the launcher's favorites provider for a row titled with app_name. Any exception
		// during the query is logged and reported as false.
		final String AUTHORITY = "com.android.launcher.settings";
		String uriStr = "content://" + AUTHORITY + "/favorites?notify=true";
		Uri CONTENT_URI = Uri.parse(uriStr);
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		try {
			c = cr.query(CONTENT_URI, null, "title=?",
					new String[] { context.getString(R.string.app_name) }, null);
			if (c.moveToFirst()) {
				isInstallShortcut = true;
			}
		} catch (Exception e) {
			LogUtil.e("hasShortCut " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return isInstallShortcut;
	}
	
	/** 判断飞行模式是否开启 */
	public static boolean isAirFly(Context mContext) {
		// The system setting holds 1 when airplane mode is on; 0 is used when it is absent.
		return Settings.System.getInt(mContext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/** 获取网络是否连接 */
	public static boolean isNetConnect(Context mContext) {
		// Only the mobile and Wi-Fi types are checked, so a connection of another type, such as
		// Ethernet, counts as not connected.
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 无移动网络或无WiFi的设备上对应的NetworkInfo为null
		return (gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected());
	}

	/** 获取用户消息提醒 */
	public static byte getUserMessageRemind(Context context) {
		// A stored 0 means the setting was never chosen and is replaced by 3, the
		// ring-plus-vibrate choice in the label mappings below.
		byte remid = Config.Global.getMessageRemind(context);
		if (remid == 0) {
			remid = 3;
		}
		return remid;
	}

	/** 获取电话提醒 */
	public static byte getUserCallRemind(Context context) {
		// Same default rule as the message setting: 0 becomes 3.
		byte remid = Config.Global.getCallRemind(context);
		if (remid == 0) {
			remid = 3;
		}
		return remid;
	}

	/** 获取用户性别 */
	public static byte getUserSex(byte value) {
		// Unknown is reported as Male so it never reaches callers; other values pass through
		// unchanged.
		if (value == SexTypes.Unknown.getValue()) {
			return SexTypes.Male.getValue();
		}
		return value;
	}

	/** 获取消息提醒类型 */
	public static String getUserMessageRemindShow(byte value) {
		// Codes 1 to 4 map to ring, vibrate, both and none. Anything else, including 0, keeps the
		// unknown label.
		String text = "未知";
		switch (value) {
		case 1:
			text = "响铃";
			break;
		case 2:
			text = "振动";
			break;
		case 3:
			text = "响铃+振动";
			break;
		case 4:
			text = "无任何提醒";
			break;
		}
		return text;
	}

	/** 获取电话提醒类型 */
	public static String getUserCallRemindShow(byte value) {
		// Uses the same codes and labels as the message remind mapping.
		String text = "未知";
		switch (value) {
		case 1:
			text = "响铃";
			break;
		case 2:
			text = "振动";
			break;
		case 3:
			text = "响铃+振动";
			break;
		case 4:
			text = "无任何提醒";
			break;
		}
		return text;
	}

	/** 检查内存卡是否存在 */
	public static boolean isSDCardExists() {
		// True only when external storage is mounted read-write; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
	
	/** 设置文本中某段文字字体颜色 */
	public static SpannableStringBuilder setStringPartColor(String text, int i, int j) {
		// Colors characters from i up to but not including j, and both must lie within the text or
		// setSpan throws. The exclusive-inclusive flag lets text inserted right after j take the
		// color, but not text inserted before i.
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(0xff8bc53f), i, j,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	
	/** 获取与当前位置距离 */
	public static double getDistanceLocation(Context context,String x,String y) {
		// x is read as latitude and y as longitude, matching the parameter order of the overload
		// below. Any missing or malformed value, stored or passed, makes the method return 100000
		// instead of a distance.
		double lat_a = 0;
		double lng_a = 0;
		double lat_b = 0;
		double lng_b = 0;
		try {
			lat_a = Double.valueOf(Config.Global.getCurrentLat(context));
			lng_a = Double.valueOf(Config.Global.getCurrentLon(context));
			lat_b = Double.valueOf(x);
			lng_b = Double.valueOf(y);
		} catch (Exception e) {
			LogUtil.e("getDistanceLocation " + e.getMessage());
			return 100000;
		}
		return getDistanceLocation(lat_a, lng_a, lat_b, lng_b);
	}
	
	/**  
	    * 地球半径  
	*/  
	private static final double EARTH_RADIUS = 6378137.0;    

	/**  
	    * 计算两个坐标之间的距离（米）  
	    * 参数：(纬度A，经度A，纬度B，经度B)  
	    */
	public static double getDistanceLocation(double lat_a, double lng_a, double lat_b, double lng_b)   
	{  
        // Haversine formula on a sphere of EARTH_RADIUS metres. Example: two points one degree of
        // latitude apart on the same meridian give a = π/180 ≈ 0.017453 rad and s = a, about
        // 111319 metres.
        double radLat1 = (lat_a * Math.PI / 180.0);  
        double radLat2 = (lat_b * Math.PI / 180.0);  
        double a = radLat1 - radLat2;  
        double b = (lng_a * Math.PI / 180.0) - (lng_b * Math.PI / 180.0);  
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)  
                * Math.pow(Math.sin(b / 2), 2)));  
        s = s * EARTH_RADIUS;  
        s = Math.round(s * 10000) / 10000;  
        return s;  
	}
	
    /**
     * * 旋转图片 * @param angle * @param bitmap * @return Bitmap
     */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Angle is in degrees. createBitmap sizes the result to the rotated bounds, so 90 or 270
		// swaps width and height; the input bitmap is not recycled here.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	/**
     * * 读取图片属性：旋转的角度 * @param path 图片绝对路径 * @return degree旋转的角度
     */
	public static int readPictureDegree(String path) {
		// Only the three pure rotation orientations map to degrees. Normal, flipped or missing
		// orientation and unreadable files give 0, which pairs with rotaingImageView to stand a
		// photo upright.
		int degree = 0;
		if (StringUtils.isEmpty(path)) {
			return degree;
		}
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			LogUtil.e("readPictureDegree " + e.getMessage());
		}
		return degree;
	}
	
    /**
     * 得到屏幕的宽度
     * 
     * @param context
     *            activity mode
     * @return 返回屏幕宽度
     */
    public static int getWidth(Context context) {
        // The context must actually be an Activity, or the cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    
    /**
     * 得到屏幕的高度
     * 
     * @param context
     *            activity mode
     * @return 返回屏幕高度
     */
    public static int getHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    
    /** 获取当前运行Activity */
    public static String getRunningActivityName(Context context){
        // Reads the top activity of the most recent task, and throws if ActivityManager returns no
        // tasks.
        String runningActivity= ((ActivityManager)context.getSystemService(Context. ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;
    }
}
