/*
 * Finds the device position with the Baidu LocationClient, following the same subclass contract as
 * the Android-based variant. initBase creates the client and attaches the listener. locationStart
 * clears the last fix, starts a one-second polling timer, and starts the client with GPS first,
 * bd09ll coordinates, a 1000 ms scan span and cache disabled. The listener only records fixes
 * whose type is GPS, network or offline. On a background thread, the timer task picks up the
 * recorded fix, saves it to Config.Global, stops locating, and posts to the handler. The handler
 * then calls loadNearbyList or getLoacationFail on the main thread.
 */
package com.cytelor.abm.activity.base;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseNearbyBDActivity extends BaseMenuActivity {
	private static final int LACATION_HANDLER_ID = 51;

	private static final int LACATION_FAIL_HANDLER_ID = 52;

	/**
	 * Created as a daemon Timer (constructor argument true), so it does not keep the process
	 * alive.
	 */
	private Timer getLocationTimer;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();

	private BDLocation currentLocation;

	public abstract void loadNearbyList();

	public abstract void getLoacationFail();
	
	private static class MBHandler extends Handler {
		WeakReference<BaseNearbyBDActivity> outerClass;
		
		MBHandler(BaseNearbyBDActivity activity) {
			outerClass = new WeakReference<BaseNearbyBDActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BaseNearbyBDActivity act = outerClass.get();
			if ( act != null ) {
				switch ((byte) msg.what) {
					case LACATION_HANDLER_ID:
						act.loadNearbyList();
					break;
					case LACATION_FAIL_HANDLER_ID:
						act.getLoacationFail();
					break;
				}
			}
		}
	}
	
	private Handler handler = new MBHandler(this);

	protected double lat = 0;

	protected double lon = 0;

	/**
	 * Timer ticks with no usable fix. The first tick runs at 0 ms, so failure is reported on the
	 * 11th empty tick, about 10 seconds after start.
	 */
	private int getLacationNum = 0;

	public void initBase() {

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
	}

	private void startTimer() {

		getLacationNum = 0;

		// A running timer is kept rather than replaced, but the tick counter is still reset.
		if (getLocationTimer == null) {
			getLocationTimer = new Timer(true);
			getLocationTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (currentLocation != null) {
						lat = currentLocation.getLatitude();
						lon = currentLocation.getLongitude();
						// Cancelling from inside its own task makes this run the last one.
						locationStop();
						Config.Global.setCurrentLat(
								BaseNearbyBDActivity.this, String.valueOf(lat));
						Config.Global.setCurrentLon(
								BaseNearbyBDActivity.this, String.valueOf(lon));

						handler.sendEmptyMessage(LACATION_HANDLER_ID);
					} else {
						getLacationNum++;
						if (getLacationNum > 10) {
							locationStop();
							handler.sendEmptyMessage(LACATION_FAIL_HANDLER_ID);
						}
					}
				}
			}, 0, 1000);
		}

	}

	/**
	 * Returns false for null, so callbacks without a result never overwrite an earlier good fix.
	 */
	private static boolean isLocated(BDLocation location) {
		if (location == null) {
			return false;
		}
		int type = location.getLocType();
		return type == BDLocation.TypeGpsLocation
				|| type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation;
	}

	private void endTimer() {
		if (getLocationTimer != null) {
			getLocationTimer.cancel();
			getLocationTimer = null;
		}
	}

	public void locationStart() {
		currentLocation = null;
		startTimer();
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setPriority(LocationClientOption.GpsFirst); // 设置其优先级为GpsFirst
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.disableCache(true);
		option.setPoiExtraInfo(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * The null check lets this run before initBase has created the client.
	 */
	public void locationStop() {
		endTimer();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/**
	 * 监听函数，记录最近一次成功定位的位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Logging happens before the type check, so failed callbacks are logged too.
			LogUtil.v("location  lat = " + location.getLatitude()
					+ "  log = " + location.getLongitude());
			if (isLocated(location)) {
				currentLocation = location;
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (isLocated(poiLocation)) {
				currentLocation = poiLocation;
			}
		}
	}
}
