package org.robolectric.shadows;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part: on Android SystemClock.sleep blocks the calling thread for that long;
 * Robolectric's paused clock only moves its time on, so an app thread that sleeps in a loop (the
 * heartbeat) spins and drags the clock that the main looper runs by. Here the thread sleeps for
 * real and the looper's clock moves only as the test moves it.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
