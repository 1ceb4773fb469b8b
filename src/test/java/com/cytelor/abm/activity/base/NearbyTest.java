package com.cytelor.abm.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.provider.NearbyDataProvider;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.NearbyHandlers;

/**
 * Nearby users (901 → 902) and bump (903 → 904, 905 → 906, pushed 305). No screen of the app extends the
 * nearby base classes yet, so each test uses the plainest screen they imply: it locates when created and
 * asks the service for the nearby users (901) once it has a fix.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
	private Host host;
	private NearbyHandlers nearby;
	private Account lin;
	private Account wang;
	private Account zhao;

	/** Locates through the Baidu client and asks for the nearby users with the fix. */
	public static class BaiduNearbyScreen extends BaseNearbyBDActivity {
		boolean failed;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initBase();
			locationStart();
		}

		@Override
		protected void onDestroy() {
			locationStop();
			super.onDestroy();
		}

		@Override
		public void loadNearbyList() {
			askNearby(this);
		}

		@Override
		public void getLoacationFail() {
			failed = true;
		}
	}

	/** Locates through Android's LocationManager and asks for the nearby users with the fix. */
	public static class PlatformNearbyScreen extends BaseNearbyActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initBase();
			locationStart();
		}

		@Override
		public void loadNearbyList() {
			askNearby(this);
		}

		@Override
		public void getLoacationFail() {
		}
	}

	static void askNearby(Context context) {
		Config.Sync.refreshLocationData(context);
		context.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", 901)
				.putExtra("start_id", Config.Sync.getLocationStart(context)));
	}

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		nearby = NearbyHandlers.of(host.server);
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		wang.sex = 1;
		zhao = host.server.accounts().add("zhao@example.com", "secret3", "赵");
		zhao.sex = 2;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.NEARBY_LIST);
		filter.addAction(Consts.Action.BUMP);
		filter.addAction(Consts.Action.BUMP_STATUS);
		filter.addAction(Consts.Action.BUMP_INTERCEPT);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		host.login("lin@example.com", "secret1");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private ShadowLocationManager device() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	private static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private void await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private Intent awaitBroadcast(String action) throws InterruptedException {
		await(() -> received(action) != null, 10000);
		Intent i = received(action);
		broadcasts.remove(i);
		return i;
	}

	private Intent received(String action) {
		for (Intent i : broadcasts) {
			if (i.getAction().equals(action)) {
				return i;
			}
		}
		return null;
	}

	private void send(int command, byte status) {
		app.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", command).putExtra("status", status));
	}

	@Test
	public void theBaiduFixBringsTheNearbyUsersNearestFirst() throws Exception {
		long now = System.currentTimeMillis();
		nearby.locate(zhao.id, "116.4200", "39.9150", now); // about 1.7 km away
		nearby.locate(wang.id, "116.4080", "39.9050", now); // about 100 m away
		nearby.bump(wang.id, NearbyHandlers.ON, now - 60000);
		device().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.9042, 116.4074));

		host.top().startActivity(new Intent(host.top(), BaiduNearbyScreen.class));
		host.waitFor(BaiduNearbyScreen.class, 5000);
		Intent list = awaitBroadcast(Consts.Action.NEARBY_LIST);

		assertEquals(2, list.getIntExtra("num", 0));
		assertTrue(list.getBooleanExtra("status", false));
		assertEquals("39.9042", Config.Global.getCurrentLat(app));
		assertEquals("116.4074", nearby.positionOf(lin.id).lon);
		List<UserInfo> users = new NearbyDataProvider(app).list(36, 0);
		assertEquals(2, users.size());
		assertEquals("王", users.get(0).getName());
		assertEquals("赵", users.get(1).getName());
		SQLiteDatabase db = DatabaseHelper.getDB(app);
		try (Cursor c = db.rawQuery("select a.bump, b.distance from nearybs a join userinfo b on a.user_id=b.user_id"
				+ " order by a._id", null)) {
			c.moveToNext();
			assertEquals(1, c.getInt(0));
			assertTrue(c.getInt(1) > 80 && c.getInt(1) < 120);
			c.moveToNext();
			assertEquals(0, c.getInt(0));
			assertTrue(c.getInt(1) > 1500 && c.getInt(1) < 2000);
		} finally {
			DatabaseHelper.closeDb(db);
		}
		assertEquals(2, Config.Sync.getLocationStart(app));
	}

	@Test
	public void withoutAFixTheBaiduScreenGivesUpAndNothingIsAsked() throws Exception {
		host.top().startActivity(new Intent(host.top(), BaiduNearbyScreen.class));
		BaiduNearbyScreen screen = host.waitFor(BaiduNearbyScreen.class, 5000);
		await(() -> screen.failed, 15000);
		askNearby(screen); // no position saved: the service sends nothing
		Thread.sleep(500);
		host.idle();

		assertEquals("", Config.Global.getCurrentLat(app));
		assertNull(nearby.positionOf(lin.id));
		assertNull(received(Consts.Action.NEARBY_LIST));
	}

	@Test
	public void thePlatformScreenAsksForGpsWhenOffAndSyncsOnAnUpdate() throws Exception {
		nearby.locate(wang.id, "116.4080", "39.9050", System.currentTimeMillis());
		device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		host.top().startActivity(new Intent(host.top(), PlatformNearbyScreen.class));
		PlatformNearbyScreen off = host.waitFor(PlatformNearbyScreen.class, 5000);
		assertEquals("请开启GPS！", ShadowToast.getTextOfLatestToast());
		off.finish();
		host.idle();

		device().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		host.top().startActivity(new Intent(host.top(), PlatformNearbyScreen.class));
		host.waitFor(PlatformNearbyScreen.class, 5000);
		assertNull(nearby.positionOf(lin.id));
		device().simulateLocation(fix(39.9042, 116.4074));
		Intent list = awaitBroadcast(Consts.Action.NEARBY_LIST);

		assertEquals(1, list.getIntExtra("num", 0));
		assertEquals("39.9042", nearby.positionOf(lin.id).lat);
		assertEquals("王", new NearbyDataProvider(app).list(36, 0).get(0).getName());
	}

	@Test
	public void theServerKeepsToTheChosenSexAndTime() throws Exception {
		long now = System.currentTimeMillis();
		Account zhou = host.server.accounts().add("zhou@example.com", "secret4", "周");
		zhou.sex = 2;
		nearby.locate(wang.id, "116.4080", "39.9050", now);
		nearby.locate(zhao.id, "116.4200", "39.9150", now - 30 * 60 * 1000);
		nearby.locate(zhou.id, "116.4081", "39.9051", now - 2 * 60 * 60 * 1000);
		Config.Global.setChoiceSex(app, 2);
		Config.Global.setChoiceTime(app, 1);
		Config.Global.setCurrentLat(app, "39.9042");
		Config.Global.setCurrentLon(app, "116.4074");

		askNearby(app);
		Intent list = awaitBroadcast(Consts.Action.NEARBY_LIST);

		assertEquals(1, list.getIntExtra("num", 0));
		List<UserInfo> users = new NearbyDataProvider(app).list(36, 0);
		assertEquals(1, users.size());
		assertEquals("赵", users.get(0).getName());
	}

	@Test
	public void twoUsersBumpingTogetherAreMatched() throws Exception {
		lin.coin = 30;
		nearby.bump(wang.id, NearbyHandlers.ON, System.currentTimeMillis());

		send(903, NearbyHandlers.ON);
		Intent bump = awaitBroadcast(Consts.Action.BUMP);
		Intent intercept = awaitBroadcast(Consts.Action.BUMP_INTERCEPT);

		assertEquals(NearbyHandlers.ON, bump.getByteExtra("status", (byte) -1));
		assertEquals(NearbyHandlers.MATCHED, bump.getByteExtra("event", (byte) -1));
		assertEquals(1, bump.getIntExtra("days", 0));
		assertEquals(30, bump.getIntExtra("coin", 0));
		assertEquals(wang.id, intercept.getIntExtra("user_id", 0));
		assertEquals(NearbyHandlers.SECOND, intercept.getByteExtra("event", (byte) -1));
		assertEquals(lin.id, nearby.partnerOf(wang.id));

		send(905, (byte) 0);
		Intent status = awaitBroadcast(Consts.Action.BUMP_STATUS);
		assertEquals(NearbyHandlers.ON, status.getByteExtra("status", (byte) -1));
		assertEquals(NearbyHandlers.MATCHED, status.getByteExtra("event", (byte) -1));
	}

	@Test
	public void anEarlierBumpOrOneSwitchedOffIsNotMatched() throws Exception {
		nearby.bump(wang.id, NearbyHandlers.ON, System.currentTimeMillis() - 10000);

		send(903, NearbyHandlers.ON);
		Intent bump = awaitBroadcast(Consts.Action.BUMP);
		assertEquals(NearbyHandlers.NO_MATCH, bump.getByteExtra("event", (byte) -1));
		send(905, (byte) 0);
		assertEquals(NearbyHandlers.NO_MATCH, awaitBroadcast(Consts.Action.BUMP_STATUS).getByteExtra("event", (byte) -1));

		send(903, NearbyHandlers.OFF);
		assertEquals(NearbyHandlers.OFF, awaitBroadcast(Consts.Action.BUMP).getByteExtra("status", (byte) -1));
		assertEquals(0, nearby.bump(zhao.id, NearbyHandlers.ON, System.currentTimeMillis()));

		host.idle();
		assertNull(received(Consts.Action.BUMP_INTERCEPT));
		assertEquals(0, nearby.partnerOf(lin.id));
	}
}
