package com.cytelor.abm.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.widget.EditText;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.internal.telephony.ISms;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.FriendActivity;
import com.syrario.core.PacketDigest;

/** Inviting from the friend list's "邀请好友": one mobile by SMS through the device, or a share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
	private Host host;
	private InviteActivity invite;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		host.server.accounts().add("wang@example.com", "secret1", "王五");
		host.login("wang@example.com", "secret1");
		host.top().startActivity(new Intent(host.top(), FriendActivity.class));
		host.waitFor(FriendActivity.class, 5000).onInviteClick(null);
		invite = host.waitFor(InviteActivity.class, 5000);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	@Test
	public void aMobileIsInvitedBySms() throws Exception {
		EditText mobile = invite.findViewById(R.id.etxtMobile);
		mobile.setText("1390000");
		invite.onFriendInviteClick(null);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

		mobile.setText("13900000002");
		// the phone's SMS service, which SmsManager.divideMessage asks for the subscription
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class,
				new Object() {
					public IBinder asBinder() {
						return new Binder();
					}
				}));
		invite.onFriendInviteClick(null);
		host.waitFor(SmsInviteChoiceActivity.class, 5000);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		host.idle();
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13900000002", sms.getDestinationAddress());
		assertTrue(String.join("", sms.getParts()).startsWith("阿弥陀佛，我是王五，"));
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWechatInviteIsShared() throws Exception {
		invite.onInviteOfWeixinClick(null);
		host.until(() -> "邀请成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
	}

}
