/*
 * Lets the user switch their stored gender between male and female. init reads the current value
 * from userData for myUserId and shows the matching check image. Picking the other option swaps
 * the images, writes the sex column locally and sends command 503; the screen closes when
 * modifySuccess is called back. Picking the current gender, or the rtset_gender view, simply
 * finishes.
 */
package com.cytelor.abm.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.pojo.UserInfo;

public class GenderSelActivity extends SettingBaseActivity implements
		ModifyInfoResult, View.OnClickListener {

	private ImageView imgMale;

	private ImageView imgFemale;

	private byte gender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_gender_selector);
		findViews();
		init();
	}

	private void findViews() {
		findViewById(R.id.xx_sel_male).setOnClickListener(this);
		findViewById(R.id.xx_sel_female).setOnClickListener(this);
		findViewById(R.id.rtset_gender).setOnClickListener(this);
		imgMale = (ImageView) findViewById(R.id.xx_sel_male_img);
		imgFemale = (ImageView) findViewById(R.id.xx_sel_female_img);
	}

	private void init() {
		UserInfo userInfo = userData.find(myUserId);
		gender = userInfo.getSex();
		// Any value other than Male shows the female check.
		if (gender == SexTypes.Male.getValue()) {
			imgMale.setVisibility(View.VISIBLE);
		} else {
			imgFemale.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void modifySuccess() {
		finish();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.xx_sel_male:
			// Re-selecting the stored gender closes the screen without writing or sending
			// anything.
			if (gender == SexTypes.Male.getValue()) {
				finish();
				return;
			}
			// 选中男
			imgMale.setVisibility(View.VISIBLE);
			imgFemale.setVisibility(View.GONE);
			// 更新本地值
			userData.setColumnInfo(PacketDigest.instance().getUserId(),
					"sex", String.valueOf(SexTypes.Male.getValue()));
			// 发送到服务器端
			sendCmd(503);
			// This branch leaves the screen open; it closes in modifySuccess.
			break;
		case R.id.xx_sel_female:
			if (gender == SexTypes.Female.getValue()) {
				finish();
				return;
			}
			// 选中女
			imgMale.setVisibility(View.GONE);
			imgFemale.setVisibility(View.VISIBLE);
			// 更新本地值
			userData.setColumnInfo(PacketDigest.instance().getUserId(),
					"sex", String.valueOf(SexTypes.Female.getValue()));
			// 发送到服务器端
			sendCmd(503);
			break;
		case R.id.rtset_gender:
			finish();
			break;
		default:
		}
	}
}
