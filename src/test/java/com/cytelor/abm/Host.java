package com.cytelor.abm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.activity.LoginActivity;
import com.cytelor.abm.activity.RecommendActivity;
import com.cytelor.abm.activity.StartupLeadActivity;
import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.activity.setting.MySettingXXActivity;
import com.syrario.core.PacketDigest;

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
	/** Screens started for a result, and the screen that gets the result when they finish. */
	private final Map<Activity, Activity> resultTo = new HashMap<>();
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

	/** Taps the app's icon: starts the launcher activity. */
	public Activity tapIcon() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Taps the app's icon and, when a first start shows the guide, its button, as a user does. */
	public Activity launch() {
		Activity startup = tapIcon();
		idle();
		if (top() instanceof StartupLeadActivity) {
			((StartupLeadActivity) top()).onExperienceBtnClick(null);
		}
		return startup;
	}

	/**
	 * Logs in as a user does: launches the app if nothing is in front, taps the Me tab, answers the
	 * login dialog, fills the login screen and taps its button; returns when the long connection is
	 * confirmed and the Me screen that follows a login is in front.
	 */
	public MyInfoXXActivity login(String account, String password) throws InterruptedException {
		if (top() == null) {
			launch();
			waitFor(RecommendActivity.class, 20000);
		}
		if (!(top() instanceof LoginActivity)) {
			top().findViewById(R.id.menu_me).performClick();
			idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		LoginActivity login = waitFor(LoginActivity.class, 5000);
		((EditText) login.findViewById(R.id.etxtLoginEmail)).setText(account);
		((EditText) login.findViewById(R.id.etxtLoginPassword)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		MyInfoXXActivity me = waitFor(MyInfoXXActivity.class, 20000);
		long end = System.currentTimeMillis() + 10000;
		while (!server.isOnline(PacketDigest.instance().getUserId())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("logged in, but no long connection confirmed");
			}
			idle();
			Thread.sleep(20);
		}
		idle();
		return me;
	}

	/**
	 * Logs out as a user does: opens the settings screen (from the Me screen's entry, else as the
	 * sidebar's entry starts it), taps its logout button and confirms; returns when the logged-out
	 * Recommend screen is in front.
	 */
	public RecommendActivity logout() throws InterruptedException {
		if (top() instanceof MyInfoXXActivity) {
			top().findViewById(R.id.mySettingXx).performClick();
		} else {
			top().startActivity(new Intent(top(), MySettingXXActivity.class));
		}
		waitFor(MySettingXXActivity.class, 5000).findViewById(R.id.setting_logout).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return waitFor(RecommendActivity.class, 10000);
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

	/** Idles the main looper and creates what the app starts until the condition holds, then idles once more. */
	public void until(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + millis + " ms, " + top() + " in front, last toast: "
						+ ShadowToast.getTextOfLatestToast());
			}
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** One round of what the host does: deliver what is posted, create what was started. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
		}
		Map<Intent.FilterComparison, Integer> requestCodes = new HashMap<>();
		ShadowActivity.IntentForResult forResult;
		while (top() != null && (forResult = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			requestCodes.put(new Intent.FilterComparison(forResult.intent), forResult.requestCode);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null) {
				Activity caller = top();
				Activity started = start(intent);
				Integer code = requestCodes.get(new Intent.FilterComparison(intent));
				if (caller != null && code != null && code >= 0) {
					resultTo.put(started, caller);
				}
			}
		}
		boolean gone = false;
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				Activity caller = resultTo.remove(c.get());
				if (caller != null && !caller.isDestroyed()) {
					shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
							shadowOf(c.get()).getResultIntent());
				}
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
		// as Android does: the screen in front, finishing or not, pauses before the new one resumes,
		// and stops after
		Activity front = null;
		for (ActivityController<? extends Activity> a : activities) {
			if (!a.get().isDestroyed() && !stopped.contains(a.get())) {
				front = a.get();
			}
		}
		boolean hide = front != null && stopped.add(front);
		if (hide) {
			controller(front).pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				load(intent.getComponent().getClassName(), Activity.class), intent).create();
		if (c.get().isFinishing()) {
			// as Android does: a screen that finishes in onCreate is destroyed at once, never started
			c.destroy();
			if (hide && front.isFinishing()) {
				controller(front).stop();
			} else if (hide) {
				stopped.remove(front);
				controller(front).resume();
			}
			return c.get();
		}
		activities.add(c);
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		shoot(c.get());
		if (hide) {
			controller(front).stop();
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
