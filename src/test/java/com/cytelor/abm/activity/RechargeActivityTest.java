package com.cytelor.abm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.DatabaseHelper;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.util.ShareOperate;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.GiftHandlers;

/** Recharge from the gift panel: the shop's order page and the records page load from loopback; nothing pays. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
	private Host host;
	private Account lin;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		lin.coin = 5;
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
		DatabaseHelper.clear();
		SettingDataProvider.clear();
	}

	private static String page(String url) throws Exception {
		return new String(OtherPhone.download(url), StandardCharsets.UTF_8);
	}

	@Test
	public void anOrderOpensInTheShopUnpaidAndTheRecordsNeedTheWebToken() throws Exception {
		Account wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		host.login("lin@example.com", "secret1");
		ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		// the coins shown on the panel are the own profile's, synced after the login
		host.until(() -> new UserDataProvider(chat).getOwnInfo() != null, 10000);
		chat.onSupportClick(chat.findViewById(R.id.imgbtnSupport));
		chat.findViewById(R.id.btnRecharge).performClick();
		RechargeActivity recharge = host.waitFor(RechargeActivity.class, 5000);

		assertTrue(recharge.findViewById(R.id.btnTen).isSelected());
		recharge.findViewById(R.id.btnThirty).performClick();
		recharge.findViewById(R.id.btnEnsure).performClick();
		WebView shop = recharge.findViewById(R.id.rechargeWebView);
		assertEquals(View.VISIBLE, shop.getVisibility());
		String order = shadowOf(shop).getLastLoadedUrl();
		assertEquals("http://wap.recharge.example/wap/Trade.aspx?txtUserId=" + lin.id + "&txtProId=2", order);
		String orderPage = page(order);
		assertTrue(orderPage, orderPage.contains("30 元") && orderPage.contains("未支付"));
		assertEquals(1, GiftHandlers.of(host.server).orders().size());
		assertEquals(5, lin.coin);

		recharge.findViewById(R.id.imgbtnRecord).performClick();
		String records = shadowOf((WebView) recharge.findViewById(R.id.recordWebView)).getLastLoadedUrl();
		String token = PacketDigest.instance().getWebToken();
		assertEquals("http://wap.recharge.example/wap/cz.aspx?userId=" + lin.id + "&webToken=" + token, records);
		String recordPage = page(records);
		assertTrue(recordPage, recordPage.contains("30 元</td><td>未支付"));
		String wrong = page(records.substring(0, records.length() - 1) + (token.endsWith("0") ? "1" : "0"));
		assertTrue(wrong, wrong.contains("登录已失效"));

		recharge.findViewById(R.id.imgbtnRecharge).performClick();
		recharge.onReturnBtnClick(null);
		assertEquals(chat, host.waitFor(ChatActivity.class, 5000));
		assertEquals(5, lin.coin);
	}
}
