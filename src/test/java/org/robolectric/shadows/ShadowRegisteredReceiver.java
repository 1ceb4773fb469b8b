package org.robolectric.shadows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part: Android hands a receiver that an activity or service registered that
 * component as its context; Robolectric registers them all through the application's context and
 * hands the sender's. Here a registered receiver that is an inner class of a component gets it.
 */
@Implements(BroadcastReceiver.class)
public class ShadowRegisteredReceiver extends ShadowBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
		for (ShadowApplication.Wrapper w : app.getRegisteredReceivers()) {
			if (w.broadcastReceiver == receiver) {
				for (Field f : receiver.getClass().getDeclaredFields()) {
					if (f.isSynthetic() && Context.class.isAssignableFrom(f.getType())) {
						f.setAccessible(true);
						try {
							context = (Context) f.get(receiver);
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
		super.onReceive(context, intent, abort);
	}
}
