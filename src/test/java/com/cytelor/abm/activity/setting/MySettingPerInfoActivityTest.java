package com.cytelor.abm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;

/** Personal info: signature, gender, the company/department/position/address items and the area, each saved on the server (503 → 504). */
@RunWith(RobolectricTestRunner.class)
public class MySettingPerInfoActivityTest {
	private Host host;
	private Account lin;
	private MySettingPerInfoActivity info;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		lin.sex = 1;
		lin.signature = "一日一善";
		MyInfoXXActivity me = host.login("lin@example.com", "secret1");
		host.until(() -> new UserDataProvider(me).getOwnInfo(lin.id) != null, 10000);
		// as the settings screen (MySettingXXActivity) opens it
		me.startActivity(new Intent(me, MySettingPerInfoActivity.class));
		info = host.waitFor(MySettingPerInfoActivity.class, 5000);
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	@Test
	public void aNewSignatureIsSavedAndShown() throws Exception {
		assertEquals("一日一善", text(R.id.tv_sign));
		info.findViewById(R.id.re_sign).performClick();
		SignatureActivity sign = host.waitFor(SignatureActivity.class, 5000);
		((EditText) sign.findViewById(R.id.etxtSignature)).setText("日日是好日");
		sign.onEnsureBtnClick(null);

		host.waitFor(MySettingPerInfoActivity.class, 10000);
		assertEquals("日日是好日", lin.signature);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("日日是好日", text(R.id.tv_sign));
	}

	@Test
	public void anUnchangedSignatureClosesWithoutSaving() throws Exception {
		info.findViewById(R.id.re_sign).performClick();
		SignatureActivity sign = host.waitFor(SignatureActivity.class, 5000);
		sign.onEnsureBtnClick(null);

		host.waitFor(MySettingPerInfoActivity.class, 5000);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("一日一善", lin.signature);
	}

	@Test
	public void choosingFemaleSavesTheGender() throws Exception {
		assertEquals("男", text(R.id.tv_sex));
		info.findViewById(R.id.re_sex).performClick();
		GenderSelActivity gender = host.waitFor(GenderSelActivity.class, 5000);
		assertEquals(View.VISIBLE, gender.findViewById(R.id.xx_sel_male_img).getVisibility());
		gender.findViewById(R.id.xx_sel_female).performClick();

		host.waitFor(MySettingPerInfoActivity.class, 10000);
		assertEquals(2, lin.sex);
		assertEquals("女", text(R.id.tv_sex));
	}

	@Test
	public void theCompanyIsSavedAndShown() throws Exception {
		assertEquals(View.GONE, info.findViewById(R.id.tv_company).getVisibility());
		info.findViewById(R.id.re_company).performClick();
		UserItemModifyActivity item = host.waitFor(UserItemModifyActivity.class, 5000);
		assertEquals("公司", ((TextView) item.findViewById(R.id.xx_item_title)).getText().toString());
		((EditText) item.findViewById(R.id.xx_user_item)).setText("林记茶行");
		item.onItemBtnClick(null);

		host.waitFor(MySettingPerInfoActivity.class, 10000);
		assertEquals("林记茶行", lin.school);
		assertEquals("林记茶行", text(R.id.tv_company));
	}

	@Test
	public void aProvinceThenACitySetsTheArea() throws Exception {
		info.findViewById(R.id.re_region).performClick();
		MyAreaSettingActivity provinces = host.waitFor(MyAreaSettingActivity.class, 5000);
		ListView list = provinces.findViewById(R.id.area_set_list);
		shadowOf(list).populateItems();
		assertEquals("广东", ((TextView) list.getChildAt(2).findViewById(R.id.AreaItemTextView)).getText().toString());
		shadowOf(list).performItemClick(2);

		MyAreaSetting2Activity cities = host.waitFor(MyAreaSetting2Activity.class, 5000);
		ListView cityList = cities.findViewById(R.id.area_set_list);
		shadowOf(cityList).populateItems();
		assertEquals(3, cityList.getCount());
		assertEquals("深圳", ((TextView) cityList.getChildAt(1).findViewById(R.id.AreaItemTextView)).getText().toString());
		shadowOf(cityList).performItemClick(1);

		host.until(() -> host.top() instanceof MySettingPerInfoActivity && host.top() != info, 10000);
		assertEquals("广东深圳", lin.area);
		assertEquals("广东深圳", text(R.id.tv_region));
	}
}
