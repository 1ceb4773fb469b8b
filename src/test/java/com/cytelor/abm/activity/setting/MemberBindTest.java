package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.pojo.BindInfo;
import com.syrario.core.PacketDigest;

import appserver.AccountHandlers;
import appserver.Accounts.Account;
import appserver.SettingHandlers;

/** Binding website member accounts from the Me tab: bind, list, log in to one, unbind. */
@RunWith(RobolectricTestRunner.class)
public class MemberBindTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private MyInfoXXActivity me;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		settings().addSiteMember("8001", "linshop", "shop123", "林掌柜", "林记茶行", "0591-1234567", "400-800-1234");
		me = host.login("lin@example.com", "secret1");
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private SettingHandlers settings() {
		return SettingHandlers.of(host.server);
	}

	private void until(BooleanSupplier done) throws InterruptedException {
		host.until(done, 10000);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private MemberBindListActivity openList() throws InterruptedException {
		me.findViewById(R.id.tv_bind).performClick();
		return host.waitFor(MemberBindListActivity.class, 5000);
	}

	private MemberBindActivity submit(String name, String password) throws InterruptedException {
		if (!(host.top() instanceof MemberBindActivity)) {
			(host.top() instanceof MemberBindListActivity ? host.top() : openList()).findViewById(R.id.btnAddBind).performClick();
		}
		MemberBindActivity bind = host.waitFor(MemberBindActivity.class, 5000);
		((EditText) bind.findViewById(R.id.bind_name)).setText(name);
		((EditText) bind.findViewById(R.id.bind_pwd)).setText(password);
		bind.findViewById(R.id.bindBt).performClick();
		return bind;
	}

	@Test
	public void aBoundMemberOpensItsDetailAndIsListed() throws Exception {
		MemberBindListActivity list = openList();
		until(() -> list.findViewById(R.id.mem_list_no).getVisibility() == View.VISIBLE);
		submit("linshop", "shop123");
		MemberBindDetailActivity detail = host.waitFor(MemberBindDetailActivity.class, 10000);

		assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
		assertEquals("linshop", text(detail.getWindow().getDecorView(), R.id.bind_name));
		assertEquals("林记茶行", text(detail.getWindow().getDecorView(), R.id.bind_company));
		assertEquals(List.of("8001"), settings().memberBinds(lin.id));
		assertEquals("400-800-1234", new BindInfoDataProvider(detail).findBindInfo("8001").getServicePhone());

		detail.findViewById(R.id.rtset_detail).performClick();
		assertSame(list, host.waitFor(MemberBindListActivity.class, 5000));
		ListView rows = list.findViewById(R.id.list_bind);
		shadowOf(rows).populateItems();
		assertEquals(View.GONE, list.findViewById(R.id.mem_list_no).getVisibility());
		assertEquals("linshop", text(rows.getChildAt(1), R.id.accBind));
	}

	@Test
	public void aWrongPasswordOrAMemberBoundAlreadyIsRefusedAndEmptyFieldsAreNotSent() throws Exception {
		MemberBindActivity bind = submit("linshop", "");
		assertEquals(app.getString(R.string.tip_bind_account), ShadowToast.getTextOfLatestToast());
		submit("linshop", "shop999");
		until(() -> app.getString(R.string.bind_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(bind.getWindow().getDecorView(), R.id.bind_name));

		Account wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		settings().memberBinds(wang.id).add("8001");
		submit("linshop", "shop123");
		until(() -> app.getString(R.string.bind_yet).equals(ShadowToast.getTextOfLatestToast()));

		assertSame(bind, host.top());
		assertTrue(settings().memberBinds(lin.id).isEmpty());
		assertNull(new BindInfoDataProvider(bind).findBindInfo("8001"));
	}

	@Test
	public void theMemberLoggedInToIsListedAsSuchAndUnbindingItLogsOut() throws Exception {
		settings().memberBinds(lin.id).add("8001");
		AccountHandlers.of(host.server).setMemberLogin(lin.id, "8001"); // logged in to it on another phone
		MemberBindListActivity list = openList();
		ListView rows = list.findViewById(R.id.list_bind);
		until(() -> {
			shadowOf(rows).populateItems();
			// the pull-to-refresh header and footer are children too: wait for a row between them
			return rows.getChildCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
		});
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.accLogin).getVisibility());
		assertEquals("8001", Config.BindId.getBindId(app));
		shadowOf(rows).performItemClick(1);
		MemberBindDetailActivity detail = host.waitFor(MemberBindDetailActivity.class, 5000);
		assertEquals(View.GONE, detail.findViewById(R.id.loginBind).getVisibility());

		detail.findViewById(R.id.unBind).performClick();
		host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertSame(list, host.waitFor(MemberBindListActivity.class, 10000));

		assertTrue(settings().memberBinds(lin.id).isEmpty());
		assertNull(AccountHandlers.of(host.server).memberLogin(lin.id));
		assertEquals("", Config.BindId.getBindId(app));
		List<BindInfo> left = new BindInfoDataProvider(list).list();
		assertTrue(left.isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.mem_list_no).getVisibility());
	}

	@Test
	public void aRefusedUnbindIsToldAndAfterAnyReplyTheButtonsStayUsable() throws Exception {
		// the phone still lists a member that the server no longer has bound to this user
		new BindInfoDataProvider(me).insert("8001", 1, "linshop", "林掌柜", "林记茶行", "", "");
		MemberBindListActivity list = openList();
		ListView rows = list.findViewById(R.id.list_bind);
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(1);
		MemberBindDetailActivity detail = host.waitFor(MemberBindDetailActivity.class, 5000);

		// a first reply (the login refused) before the unbind
		detail.findViewById(R.id.loginBind).performClick();
		until(() -> app.getString(R.string.xx_bind_login_error).equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.unBind).performClick();
		host.idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> app.getString(R.string.xx_bind_unbind_error).equals(ShadowToast.getTextOfLatestToast()));
		assertSame(detail, host.top());
	}
}
