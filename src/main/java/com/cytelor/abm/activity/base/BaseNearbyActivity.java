/*
 * Finds the device position through Android's LocationManager for screens that list nearby items.
 * A subclass calls initBase first to obtain the manager, then locationStart. If the GPS provider
 * is off, only a toast is shown. Otherwise the last known GPS fix, or else the network fix, is
 * kept and updates are requested from both providers. The first non-null update stores lat and lon
 * in Config.Global. It then posts a message, and the handler calls loadNearbyList on the main
 * thread. getLoacationFail is called only through the failure path in the listener.
 */
package com.cytelor.abm.activity.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytelor.abm.data.Config;

import java.lang.ref.WeakReference;

public abstract class BaseNearbyActivity extends BaseMenuActivity {
	private static final int LACATION_HANDLER_ID = 51;

	private static final int LACATION_FAIL_HANDLER_ID = 52;

	public abstract void loadNearbyList();

	public abstract void getLoacationFail();

	protected double lat = 0;

	protected double lon = 0;

	/**
	 * Counts consecutive null updates. When a call sees more than 10 (the 12th null callback in a
	 * row), updates stop. The code then saves the last-known fix seeded by doWork, or reports
	 * failure if there is none.
	 */
	private int failureTimes = 0;
	
	
	/**
	 * Static class with a WeakReference, so queued messages do not keep a destroyed activity
	 * reachable. Ids 51 and 52 survive the byte cast unchanged.
	 */
	private static class MBHandler extends Handler {
		WeakReference<BaseNearbyActivity> outerClass;
		
		MBHandler(BaseNearbyActivity activity) {
			outerClass = new WeakReference<BaseNearbyActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BaseNearbyActivity act = outerClass.get();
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

	private void openGPSSettings() {
		// Precondition: initBase must have run, otherwise locationManager is null here.
		if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
			doWork();
		else
			Toast.makeText(this, "请开启GPS！", Toast.LENGTH_LONG).show();

	}

	Location location;

	LocationManager locationManager;

	public void initBase() {
		failureTimes = 0;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	}

	LocationListener listener = new LocationListener() {

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}

		public void onLocationChanged(Location location) {
			if (failureTimes > 10) {
				failureTimes = 0;
				locationManager.removeUpdates(listener);
				// Falls back to the last-known fix that doWork stored in the outer field. It is
				// saved even though it is not fresh.
				if (BaseNearbyActivity.this.location != null) {
					save();
				} else {
					handler.sendEmptyMessage(LACATION_FAIL_HANDLER_ID);
				}
			}
			if (location != null) {
				failureTimes = 0;
				BaseNearbyActivity.this.location = location;
				locationManager.removeUpdates(listener);
				save();
			} else {
				failureTimes++;
			}

		}

		private void save() {
			lat = BaseNearbyActivity.this.location.getLatitude();
			lon = BaseNearbyActivity.this.location.getLongitude();
			Config.Global.setCurrentLat(
					BaseNearbyActivity.this, String.valueOf(lat));
			Config.Global
					.setCurrentLon(BaseNearbyActivity.this, String.valueOf(lon));
			handler.sendEmptyMessage(LACATION_HANDLER_ID);
		}

	};

	private void doWork() {
		location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		// Updates come at most every 1000 ms and after 1000 m of movement. Both providers share
		// one listener, so whichever delivers first wins, and removeUpdates stops both.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 1000, listener);

		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1000, 1000, listener);
	}

	protected void locationStart() {

		openGPSSettings();
	}

	@Override
	protected void onDestroy() {
		// The null check covers screens whose initBase was never called.
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
		super.onDestroy();
	}
}
