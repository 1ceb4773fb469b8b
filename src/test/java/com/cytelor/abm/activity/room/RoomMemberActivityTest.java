package com.cytelor.abm.activity.room;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.OtherPhone;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.data.DatabaseHelper;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.RoomHandlers;

/** A room's participants: the member list (713 → 714) and the room's count (718 → 719), from the room's menu. */
@RunWith(RobolectricTestRunner.class)
public class RoomMemberActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.close();
		}
		host.stop();
		PacketDigest.instance().clearAuth();
		DatabaseHelper.clear();
	}

	/** The member row whose name is this, drawn as the list draws it; its list position */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView txt = row.findViewById(R.id.txtName);
			if (txt != null && name.equals(txt.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void theRoomMenuListsTheParticipantsAndOpensOnesProfile() throws Exception {
		Account lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		Account master = host.server.accounts().add("13800000002", "secret2", "妙音法师");
		master.signature = "南无阿弥陀佛";
		RoomHandlers.of(host.server).open(501, "妙音道场", "每晚八点诵经", master, 100, true);
		phone = new OtherPhone(host.server, master.id, host::idle);
		assertEquals(1, phone.join(501));
		host.login("lin@example.com", "secret1");
		RoomVideoActivityTest.tapRoom(host, 0);
		RoomVideoActivity room = host.waitFor(RoomVideoActivity.class, 10000);
		host.until(() -> new RoomDataProvider(app).find(501) != null, 10000);

		room.findViewById(R.id.btnTitleMenu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnParticipant).performClick();
		RoomMemberActivity members = host.waitFor(RoomMemberActivity.class, 5000);
		ListView list = members.findViewById(R.id.list);
		host.until(() -> rowOf(list, "妙音法师") >= 0, 10000);
		View row = list.getAdapter().getView(rowOf(list, "妙音法师"), null, list);
		assertEquals("南无阿弥陀佛", ((TextView) row.findViewById(R.id.txtSignature)).getText().toString());
		host.until(() -> new RoomDataProvider(app).find(501).getInNum() == 2, 10000);
		assertEquals("参与人(2/100)", ((TextView) members.findViewById(R.id.txtMember)).getText().toString());

		int me = rowOf(list, "林");
		list.performItemClick(list.getAdapter().getView(me, null, list), me, 0);
		assertEquals(app.getString(R.string.is_my_id), ShadowToast.getTextOfLatestToast());
		int other = rowOf(list, "妙音法师");
		list.performItemClick(list.getAdapter().getView(other, null, list), other, 0);
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(master.id, profile.getIntExtra("user_id", 0));
		assertEquals(lin.id, PacketDigest.instance().getUserId());
	}
}
