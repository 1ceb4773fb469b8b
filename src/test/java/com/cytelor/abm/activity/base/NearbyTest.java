package com.cytelor.abm.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.MessageActivity;
import com.cytelor.abm.activity.NearbyActivity;
import com.cytelor.abm.activity.OtherPhone;
import com.cytelor.abm.activity.UserInfoActivity;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.NearbyHandlers;

/**
 * Nearby users (locate, 901 → 902) and bump (903 → 904, pushed 305) on the app's nearby screen, reached
 * from the 好友 tab's more menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private NearbyHandlers nearby;
	private Account lin;
	private Account wang;
	private Account zhao;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		nearby = NearbyHandlers.of(host.server);
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		zhao = host.server.accounts().add("zhao@example.com", "secret3", "赵");
		// the device's part: the user lets the app locate
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	/** The device's last known location */
	private void locateDevice(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Logs in, then 好友 → 更多 → 附近的人 */
	private NearbyActivity openNearby() throws InterruptedException {
		host.login("lin@example.com", "secret1");
		host.top().findViewById(R.id.menu_friend).performClick();
		host.waitFor(MessageActivity.class, 5000).findViewById(R.id.moreMsg).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.nearbyBt).performClick();
		return host.waitFor(NearbyActivity.class, 5000);
	}

	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtName)).getText()
				.toString();
	}

	@Test
	public void theNearbyUsersAreListedNearestFirstAndATapOpensAProfile() throws Exception {
		long now = System.currentTimeMillis();
		nearby.locate(zhao.id, "116.4200", "39.9150", now); // about 1.7 km away
		nearby.locate(wang.id, "116.4080", "39.9050", now); // about 100 m away
		locateDevice(39.9042, 116.4074);

		ListView list = openNearby().findViewById(R.id.list);
		host.until(() -> list.getAdapter().getCount() == 2, 10000);
		assertEquals("王", name(list, 0));
		assertEquals("赵", name(list, 1));
		assertEquals("116.4074", nearby.positionOf(lin.id).lon);

		shadowOf(list).performItemClick(1);
		UserInfoActivity profile = host.waitFor(UserInfoActivity.class, 5000);
		TextView profileName = profile.findViewById(R.id.txtName);
		host.until(() -> "赵".equals(profileName.getText().toString()), 10000);
	}

	@Test
	public void withoutALocationTheScreenSaysSoAndAsksNothing() throws Exception {
		nearby.locate(wang.id, "116.4080", "39.9050", System.currentTimeMillis());

		ListView list = openNearby().findViewById(R.id.list);
		host.until(() -> app.getString(R.string.nearby_location_fail).equals(ShadowToast.getTextOfLatestToast()),
				15000);
		assertNull(nearby.positionOf(lin.id));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void twoUsersBumpingTogetherAreMatched() throws Exception {
		nearby.locate(wang.id, "116.4080", "39.9050", System.currentTimeMillis());
		locateDevice(39.9042, 116.4074);
		NearbyActivity screen = openNearby();
		ListView list = screen.findViewById(R.id.list);
		host.until(() -> list.getAdapter().getCount() == 1, 10000);

		TextView result = screen.findViewById(R.id.txtBump);
		screen.findViewById(R.id.btnBump).performClick();
		host.until(() -> app.getString(R.string.bump_waiting).equals(result.getText().toString()), 10000);
		// 王 bumps from his phone a moment later
		try (OtherPhone phone = new OtherPhone(host.server, wang.id, host::idle)) {
			phone.send(903, new byte[] { NearbyHandlers.ON });
			phone.await(904);
		}
		host.until(() -> "和王碰上了".equals(result.getText().toString()), 10000);
		assertEquals(lin.id, nearby.partnerOf(wang.id));
	}
}
