/*
 * Entry screen with no UI of its own. It starts PtyService, adds a home-screen shortcut the first
 * time, then opens WelcomeActivity and finishes.
 */
package com.cytelor.abm.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.AndroidUtil;

public class StartupActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startService();
		//创建快捷方式
		if(!Config.Global.getShortCut(this)
				&& !AndroidUtil.hasShortCut(this)) {
			// Adds the shortcut only when the config flag is unset and none exists, then records
			// the flag so later launches skip this step.
			AndroidUtil.addShortcut(this);
			Config.Global.setCreateShortCut(this);
		}
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
		super.onCreate(savedInstanceState);
	}
	
	private void startService() {		
		startService(new Intent(this, PtyService.class));
	}
}
