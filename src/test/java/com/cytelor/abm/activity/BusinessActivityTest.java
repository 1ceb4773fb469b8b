package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.ChannelRoomDataProvider;
import com.cytelor.abm.data.provider.ChannelSingleDataProvider;
import com.cytelor.abm.enumeration.ChannelFlag;
import com.syrario.core.PacketDigest;

import appserver.Accounts;
import appserver.Accounts.Account;
import appserver.HomeHandlers;

/** The Business tab: masters, rooms and sutras, each list fetched from the server and opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private BusinessActivity openBusinessTab() throws Exception {
		host.top().findViewById(R.id.menu_business).performClick();
		return host.waitFor(BusinessActivity.class, 5000);
	}

	private ListView waitForRows(BusinessActivity business, int rows) throws InterruptedException {
		ListView list = business.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter().getCount() != rows && System.currentTimeMillis() < end) {
			host.idle();
			Thread.sleep(20);
		}
		assertEquals(rows, list.getAdapter().getCount());
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutTheListsStayEmpty() throws Exception {
		host.launch();
		host.waitFor(RecommendActivity.class, 20000);
		BusinessActivity business = openBusinessTab();
		business.findViewById(R.id.btnBuddhist).performClick();
		Thread.sleep(300);
		host.idle();
		assertEquals(0, ((ListView) business.findViewById(R.id.list)).getAdapter().getCount());
		assertTrue(business.findViewById(R.id.btnBuddhist).isSelected());
	}

	@Test
	public void listsComeFromTheServerAndOpenTheirScreens() throws Exception {
		Accounts accounts = host.server.accounts();
		accounts.add("jushi@example.com", "secret1", "居士");
		Account master = accounts.add("13800000002", "secret2", "妙音法师");
		HomeHandlers.of(host.server).addMaster(ChannelFlag.NEW, master, "讲经二十年");
		HomeHandlers.of(host.server).addRoom(ChannelFlag.NEW, 501, "妙音道场", "", "每晚八点诵经", master, 12, 100, true);
		host.login("jushi@example.com", "secret1");

		BusinessActivity business = openBusinessTab();
		ListView list = waitForRows(business, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("妙音法师", text(row, R.id.txtName));
		assertEquals("讲经二十年", text(row, R.id.txtSignature));
		assertEquals(1, new ChannelSingleDataProvider(app).list(ChannelFlag.NEW, 10, 0).size());
		list.performItemClick(row, 0, 0);
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(master.id, profile.getIntExtra("user_id", 0));

		business.findViewById(R.id.btnBuddhist).performClick();
		list = waitForRows(business, 1);
		row = list.getAdapter().getView(0, null, list);
		assertEquals("妙音道场", text(row, R.id.txtName));
		assertEquals("每晚八点诵经", text(row, R.id.txtDescription));
		assertEquals("直播中", text(row, R.id.txtActStatus));
		assertEquals(501, new ChannelRoomDataProvider(app).list(ChannelFlag.NEW, 10, 0).get(0).getRoomId());

		business.findViewById(R.id.btnSutra).performClick();
		list = waitForRows(business, 2);
		row = list.getAdapter().getView(0, null, list);
		assertEquals("心经", text(row, R.id.txtName));
		list.performItemClick(row, 0, 0);
		Intent sutra = shadowOf(app).getNextStartedActivity();
		assertEquals(SutraActivity.class.getName(), sutra.getComponent().getClassName());
		assertEquals(2, sutra.getIntExtra("sutra_id", 0));
	}
}
