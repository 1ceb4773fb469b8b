package com.cytelor.abm.activity.register;

import android.content.Intent;

import com.cytelor.abm.activity.setting.MyInfoXXActivity;
import com.cytelor.abm.activity.setting.PersonalInfoSettingActivity;

/**
 * 注册成功后设置头像，完成（或跳过）后进入“我的”页面。
 */
public class AvatarSettingActivity extends PersonalInfoSettingActivity {

	@Override
	protected void onNext() {
		startActivity(new Intent(this, MyInfoXXActivity.class));
		finish();
	}
}
