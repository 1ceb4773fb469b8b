package com.cytelor.abm.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.FriendActivity;
import com.cytelor.abm.activity.SearchUserActivity;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;

/**
 * Inviting phone contacts: the device's contacts are listed and uploaded (415 → 416), chosen ones get an SMS, and a
 * contact who has an account is then recommended as one.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteOfContactActivityTest {
	private Host host;

	/** The device's contacts provider, holding three phone numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "张三", "13800000001" });
			c.addRow(new Object[] { "赵六", "13900000002" });
			c.addRow(new Object[] { "公司", "057188888888" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void contactsAreListedUploadedAndInvited() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		host = new Host().start();
		Account me = host.server.accounts().add("wang@example.com", "secret1", "王五");
		host.server.accounts().add("13800000001", "secret2", "张三");
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), FriendActivity.class));
		host.waitFor(FriendActivity.class, 5000).onInviteClick(null);
		host.waitFor(InviteActivity.class, 5000).onInviteOfContactClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		InviteOfContactActivity screen = host.waitFor(InviteOfContactActivity.class, 5000);
		ListView list = screen.findViewById(R.id.list);
		host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		FriendHandlers friends = FriendHandlers.of(host.server);
		host.until(() -> friends.contactsOf(me.id).size() == 2, 10000);
		assertEquals("张三", friends.contactsOf(me.id).get("13800000001"));

		screen.onEnsureBtnClick(null);
		assertEquals("请选择要邀请的联系人", ShadowToast.getTextOfLatestToast());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		screen.onEnsureBtnClick(null);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000002", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("阿弥陀佛，我是王五，"));

		screen.startActivity(new Intent(screen, SearchUserActivity.class).putExtra("flag", (byte) 1));
		ListView suggested = host.waitFor(SearchUserActivity.class, 5000).findViewById(R.id.list_recomend);
		host.until(() -> suggested.getAdapter().getCount() == 1, 10000);
		TextView why = suggested.getAdapter().getView(0, null, suggested).findViewById(R.id.recomend_type);
		assertEquals("手机联系人：张三", why.getText().toString());
	}

}
