package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.data.provider.NoticeMessageDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.MarqueeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.MeHandlers;

/** The Me tab: own info, notices, the bound member's orders, membership and company refresh, the QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoXXActivityTest {
	private Host host;
	private Account lin;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Binding a website member leaves its id in Config and its record in the database; then the Me tab comes back. */
	private MyInfoXXActivity bindMemberAndReturn(MyInfoXXActivity me, String uid) throws InterruptedException {
		new BindInfoDataProvider(me).insert(uid, 1, "linshop", "林", "林记", "", "");
		Config.BindId.saveBindId(me, uid);
		me.findViewById(R.id.qrCodeXx).performClick();
		QrCodeActivity qr = host.waitFor(QrCodeActivity.class, 5000);
		qr.findViewById(R.id.rtset_qrcode).performClick();
		return host.waitFor(MyInfoXXActivity.class, 5000);
	}

	@Test
	public void meTabShowsOwnInfoFromTheServerAndTheNewNoticesCount() throws Exception {
		lin.sex = 2;
		lin.signature = "一日一善";
		MeHandlers.of(host.server).announce("维护通知", "今晚维护", "#C0392B");
		MeHandlers.of(host.server).announce("新功能", "可以发视频了", "#333333");

		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		host.until(() -> text(me, R.id.nameXX).equals("林") && me.findViewById(R.id.txtNewNotice).getVisibility() == View.VISIBLE, 10000);

		assertEquals("2", text(me, R.id.txtNewNotice));
		assertTrue(text(me, R.id.xxnumXx).endsWith(": " + lin.id));
		assertEquals("一日一善", new UserDataProvider(me).getOwnInfo(lin.id).getSignature());
		assertEquals(2, new NoticeMessageDataProvider(me).getNoticemessage().size());
	}

	@Test
	public void anAnnouncementOpensAndIsMarkedRead() throws Exception {
		MeHandlers.of(host.server).announce("维护通知", "今晚十点维护", "#C0392B");
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		host.until(() -> me.findViewById(R.id.txtNewNotice).getVisibility() == View.VISIBLE, 10000);

		me.findViewById(R.id.tv_announcement).performClick();
		AnnouncementActivity list = host.waitFor(AnnouncementActivity.class, 5000);
		ListView lv = list.findViewById(R.id.lv_announcement);
		shadowOf(lv).populateItems();
		View row = lv.getChildAt(0);
		assertEquals("维护通知", text(row, R.id.tv_title));
		row.findViewById(R.id.ll_notice).performClick();
		shadowOf(lv).populateItems();

		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.ll_detail).getVisibility());
		assertEquals("今晚十点维护", text(lv.getChildAt(0), R.id.tv_detail));
		assertEquals(1, new NoticeMessageDataProvider(list).getNoticemessage().get(0).getReaded());
		list.findViewById(R.id.rtset_www).performClick();
		MyInfoXXActivity back = host.waitFor(MyInfoXXActivity.class, 5000);
		host.until(() -> back.findViewById(R.id.txtNewNotice).getVisibility() == View.GONE, 10000);
	}

	@Test
	public void aBoundMemberSeesUnreadOrdersAndWhenMembershipEnds() throws Exception {
		MeHandlers.Member m = MeHandlers.of(host.server).member("8001");
		m.unreadOrders = 3;
		m.charged = true;
		m.chargesEndTime = new SimpleDateFormat("yyyy/M/d HH:mm:ss").format(new Date(System.currentTimeMillis() + 10 * 86400000L + 3600000L));

		MyInfoXXActivity me = bindMemberAndReturn(host.login("lin@example.com", "secret1"), "8001");
		host.until(() -> me.findViewById(R.id.ll_effective).getVisibility() == View.VISIBLE, 10000);

		assertEquals("3", text(me, R.id.txtNewIdent));
		assertEquals(View.VISIBLE, me.findViewById(R.id.txtNewIdent).getVisibility());
		MarqueeView marquee = me.findViewById(R.id.marqueeView);
		assertEquals("你的会员还有10天过期,过期后无法享受更多优质服务", ((TextView) marquee.getChildAt(0)).getText().toString());
		assertEquals("用户名: linshop", text(me, R.id.xxUserName));
	}

	@Test
	public void aMemberWithTheRightRefreshesTheCompanyOnceAnHour() throws Exception {
		MeHandlers.of(host.server).member("8001").companyPower = true;
		MyInfoXXActivity me = bindMemberAndReturn(host.login("lin@example.com", "secret1"), "8001");
		host.until(() -> me.findViewById(R.id.refreshXx).getVisibility() == View.VISIBLE, 10000);
		assertEquals(1, Config.BindId.getPower9(me));

		me.findViewById(R.id.refreshXx).performClick();
		host.until(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		me.findViewById(R.id.refreshXx).performClick();
		host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("您需要等待"), 10000);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("以后才能刷新您的公司"));
	}

	@Test
	public void aMemberWithoutTheRightGetsNoRefresh() throws Exception {
		MeHandlers.of(host.server).member("8002");
		MyInfoXXActivity me = bindMemberAndReturn(host.login("lin@example.com", "secret1"), "8002");
		host.until(() -> Config.BindId.getPower9(me) == -1, 10000);

		assertEquals(View.GONE, me.findViewById(R.id.refreshXx).getVisibility());
	}

	@Test
	public void theOrderEntryAsksToBindFirstThenOpensTheMembersOrders() throws Exception {
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		me.findViewById(R.id.mem_order).performClick();
		assertEquals("该功能需要先绑定行业账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		MyInfoXXActivity back = bindMemberAndReturn(me, "8001");
		back.findViewById(R.id.mem_order).performClick();
		WebXxActivity web = host.waitFor(WebXxActivity.class, 5000);
		assertEquals("http://m." + Consts.site_Domain + "/app/my/order/8001.html", web.getIntent().getStringExtra("url"));
		assertEquals("订单管理", web.getIntent().getStringExtra("ftitle"));
	}

	@Test
	public void theQrCodeHoldsTheUsersPage() throws Exception {
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		me.findViewById(R.id.qrCodeXx).performClick();
		QrCodeActivity qr = host.waitFor(QrCodeActivity.class, 5000);

		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.xx_qr_code)).getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
		assertTrue(content, content.endsWith("/AppPath/AppDefault.ashx?app/u/" + lin.id));
	}
}
