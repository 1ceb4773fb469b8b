// Stands in for Baidu location's LocationClient (a device): reports, on the main thread, the newest last known location that Android's LocationManager holds for any provider.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** 报告一次位置（还没有位置时不报），扫描间隔不小于 1000 毫秒时按间隔再来 */
	private final Runnable report = new Runnable() {
		public void run() {
			Location last = lastKnownLocation();
			if (last != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude(),
							LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation));
				}
			}
			next();
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public synchronized void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	/** 可在别的线程调用（应用在计时器线程里停止定位） */
	public synchronized void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private synchronized void next() {
		if (started && option.scanSpan >= 1000) {
			handler.postDelayed(report, option.scanSpan);
		}
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(false)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
