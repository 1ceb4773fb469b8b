package com.cytelor.abm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/**
 * The host's and the device's part of a run, nothing of the app's own: the server stand-in up,
 * what a phone gives (READ_PHONE_STATE granted, a device id), the launcher activity launched, each
 * service and activity that the app starts created as Android would, and the main looper idled
 * while replies arrive.
 */
public class Host {
	public final AppServer server = new AppServer();
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final Set<Activity> stopped = new HashSet<>();
	private final Map<String, Service> services = new HashMap<>();
	private File screens;

	public Host start() throws IOException {
		server.start();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		return this;
	}

	public void stop() {
		for (ActivityController<? extends Activity> c : activities) {
			destroy(c);
		}
		for (Service s : services.values()) {
			s.onDestroy();
		}
		server.stop();
	}

	/** Writes a screenshot of every screen reached into this folder. */
	public Host screenshotsTo(File folder) {
		screens = folder;
		folder.mkdirs();
		return this;
	}

	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The screen in front. */
	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	/** Idles the main looper and creates what the app starts until a screen of this type is in front. */
	public <T extends Activity> T waitFor(Class<T> type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (type.isInstance(top())) {
				return type.cast(top());
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " in front, but " + top());
	}

	/** One round of what the host does: deliver what is posted, create what was started. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null) {
				start(intent);
			}
		}
		boolean gone = false;
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				destroy(c);
				gone = true;
			}
		}
		Activity front = top();
		if (gone && front != null && stopped.remove(front)) {
			controller(front).restart().resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void destroy(ActivityController<? extends Activity> c) {
		if (!c.get().isDestroyed()) {
			if (!stopped.remove(c.get())) {
				c.pause().stop();
			}
			c.destroy();
		}
	}

	private ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new IllegalStateException();
	}

	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		Service service = services.get(name);
		if (service == null) {
			service = Robolectric.buildService(load(name, Service.class), intent).create().get();
			services.put(name, service);
		}
		service.onStartCommand(intent, 0, services.size());
	}

	private Activity start(Intent intent) {
		Activity front = top();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				load(intent.getComponent().getClassName(), Activity.class), intent);
		activities.add(c);
		c.setup();
		shoot(c.get());
		if (front != null && !front.isFinishing() && stopped.add(front)) {
			controller(front).pause().stop();
		}
		return c.get();
	}

	private void shoot(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		if (screens == null || content.getChildCount() == 0) {
			return;
		}
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File(screens, activities.size() + "-" + a.getClass().getSimpleName() + ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
