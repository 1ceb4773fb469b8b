/*
 * Personal information screen that shows the logged-in user's profile and opens an editor for each
 * row. onCreate binds the views, then reads the own user id from PacketDigest and creates a
 * UserDataProvider. onResume reloads the profile every time, so edits made in the launched editor
 * screens appear on return. Each optional text field is hidden when empty. The company,
 * department, position and address rows all open UserItemModifyActivity, with a byte "flag" extra
 * that selects the field.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;

public class MySettingPerInfoActivity extends Activity implements
		OnClickListener {
	private TextView tv_address, tv_company, tv_department, tv_job, tv_sign,
			tv_zone;
	private ImageView avtar;
	private TextView name, sex;
	private TextView xx_num;
	/**
	 * Set in initCommon during onCreate, which always runs before the first onResume calls
	 * showData.
	 */
	private int myUserId;
	/**
	 * Replaced with a fresh copy from the provider on each showData call.
	 */
	private UserInfo userInfo;
	private UserDataProvider userData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_my_setting_information);
		findviews();
		// Must follow findviews, because initCommon writes the id into xx_num.
		initCommon();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume rather than once, so values changed in the editor screens
		// appear on return.
		showData();
	}

	private void findviews() {
		findViewById(R.id.rtset_perinfo).setOnClickListener(this);
		findViewById(R.id.re_sign).setOnClickListener(this);
		findViewById(R.id.re_qrcode).setOnClickListener(this);
		findViewById(R.id.re_company).setOnClickListener(this);
		findViewById(R.id.re_department).setOnClickListener(this);
		findViewById(R.id.re_position).setOnClickListener(this);
		findViewById(R.id.re_sex).setOnClickListener(this);
		findViewById(R.id.re_address).setOnClickListener(this);
		findViewById(R.id.re_region).setOnClickListener(this);
		findViewById(R.id.re_avatar).setOnClickListener(this);
		avtar = (ImageView) findViewById(R.id.tv_avatar);
		name = (TextView) findViewById(R.id.tv_name);
		sex = (TextView) findViewById(R.id.tv_sex);
		tv_sign = (TextView) findViewById(R.id.tv_sign);

		xx_num = (TextView) findViewById(R.id.tv_xxid);

		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_job = (TextView) findViewById(R.id.tv_position);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_zone = (TextView) findViewById(R.id.tv_region);
	}

	private void showData() {
		// When CommonUtil.isNotUserId rejects the id, nothing is loaded and every field keeps its
		// layout content.
		if (!CommonUtil.isNotUserId(myUserId)) {
			userInfo = userData.getOwnInfo(myUserId);
			String displayName = CommonUtil.displayName(userInfo);

			name.setText(displayName);
			// Any sex value other than SexTypes.Male's value, including an unset one, shows the
			// second label.
			if (userInfo.getSex() == SexTypes.Male.getValue()) {
				sex.setText("男");
			} else {
				sex.setText("女");
			}
			showMySignature();
			showCompany();
			showDepartment();
			showPosition();
			showAddress();
			showZone();
			// Shows the placeholder from BitmapManager while loading; the last argument is 25 *
			// 1024 = 25600.
			ImageLoader.instance().showImageAsyn(avtar,
					userInfo.getAvatar(),
					BitmapManager.getPersonalAvatar(this), 25 * 1024);
		}
	}

	private void showZone() {
		// The region row is filled from getHaunt, whatever the row's label says.
		String addr = userInfo.getHaunt();
		if (StringUtils.isEmpty(addr)) {
			tv_zone.setVisibility(View.GONE);
		} else {
			tv_zone.setVisibility(View.VISIBLE);
			tv_zone.setText(addr);
		}

	}

	private void showAddress() {

		// The address row is filled from getStatus.
		String addr = userInfo.getStatus();
		if (StringUtils.isEmpty(addr)) {
			tv_address.setVisibility(View.GONE);
		} else {
			tv_address.setVisibility(View.VISIBLE);
			tv_address.setText(addr);
		}
	}

	// 学校／公司
	private void showCompany() {

		// The company row reads getSchool; the field names do not match the row labels, so go by
		// these getters.
		String company = userInfo.getSchool();
		if (StringUtils.isEmpty(company)) {
			tv_company.setVisibility(View.GONE);
		} else {
			tv_company.setVisibility(View.VISIBLE);
			tv_company.setText(company);
		}
	}

	// 系／部门
	private void showDepartment() {
		// The department row is filled from getFavorite.
		String department = userInfo.getFavorite();
		if (StringUtils.isEmpty(department)) {
			tv_department.setVisibility(View.GONE);
		} else {
			tv_department.setVisibility(View.VISIBLE);
			tv_department.setText(department);
		}
	}

	// 年级／职务
	private void showPosition() {
		// The position row is filled from getJob and hidden when it is empty.
		String job = userInfo.getJob();
		if (StringUtils.isEmpty(job)) {
			tv_job.setVisibility(View.GONE);
		} else {
			tv_job.setVisibility(View.VISIBLE);
			tv_job.setText(job);
		}
	}

	/**
	 * 查询显示用户个性签名
	 */
	private void showMySignature() {
		// Hidden when empty, so a cleared signature removes the row on the next resume.
		String signature = userInfo.getSignature();
		if (StringUtils.isEmpty(signature)) {
			tv_sign.setVisibility(View.GONE);
		} else {
			tv_sign.setVisibility(View.VISIBLE);
			tv_sign.setText(signature);
		}
	}

	private void initCommon() {
		// Shown as a plain decimal number in xx_num.
		myUserId = PacketDigest.instance().getUserId();
		userData = new UserDataProvider(this);
		xx_num.setText(String.valueOf(myUserId));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rtset_perinfo:
			finish();
			break;
		// The avatar row opens PersonalInfoSettingActivity instead of an image picker.
		case R.id.re_avatar:
			startActivity(new Intent(this, PersonalInfoSettingActivity.class));
			break;
		case R.id.re_qrcode:
			startActivity(new Intent(this, QrCodeActivity.class));
			break;
		// Region has its own screen rather than going through UserItemModifyActivity.
		case R.id.re_region:
			Intent intent = new Intent(this, MyAreaSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.re_address:
			Intent intent_add = new Intent(this, UserItemModifyActivity.class);
			// The flag byte is the only thing telling the editor which field to change: 4 is
			// address, 1 company, 2 department, 3 position.
			intent_add.putExtra("flag", (byte) 4);
			startActivity(intent_add);
			break;
		case R.id.re_sex:
			startActivity(new Intent(this, GenderSelActivity.class));
			break;
		// 学校／公司
		case R.id.re_company:
			Intent intent_cmp = new Intent(this, UserItemModifyActivity.class);
			intent_cmp.putExtra("flag", (byte) 1);
			startActivity(intent_cmp);
			break;
		// 系／部门
		case R.id.re_department:
			Intent intent_dep = new Intent(this, UserItemModifyActivity.class);
			intent_dep.putExtra("flag", (byte) 2);
			startActivity(intent_dep);
			break;
		// 年级／职务
		case R.id.re_position:
			Intent intent_pos = new Intent(this, UserItemModifyActivity.class);
			intent_pos.putExtra("flag", (byte) 3);
			startActivity(intent_pos);
			break;
		case R.id.re_sign:
			startActivity(new Intent(this, SignatureActivity.class));
			break;

		}
	}

}
