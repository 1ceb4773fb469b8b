package com.cytelor.abm;

import android.app.Application;
import android.content.Context;

public class PtyApplication extends Application {

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	/**
	 * 应用的 Context，onCreate 之前为 null
	 */
	public static Context getContext() {
		return mContext;
	}
}
