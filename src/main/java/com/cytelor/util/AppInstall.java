/*
 * Reports whether a package is known to the package manager, treating a failed lookup as not
 * installed.
 */
package com.cytelor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查应用是否安装
 */
public class AppInstall {
	
	
	public static boolean isInstalled(Context context,String packageName)
	{
		try
		{
			// Null or empty names return false without a lookup.
			if (packageName == null || "".equals(packageName))
				return false;
			context.getPackageManager().getApplicationInfo(packageName,
			        PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

}
