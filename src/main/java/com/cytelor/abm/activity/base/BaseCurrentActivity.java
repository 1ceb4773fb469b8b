/*
 * Subclass of BaseActivity whose setCurrentActivity overrides forward to CurrentActivity the same
 * way; its onPause resets the tracked screen to 0 after the base pause.
 */
package com.cytelor.abm.activity.base;

import com.cytelor.abm.service.CurrentActivity;

public class BaseCurrentActivity extends BaseActivity {

	@Override
	protected void onPause() {
		super.onPause();
		setCurrentActivity(0);
	}

	@Override
	protected void setCurrentActivity(int currentActivityName, int objId) {
		CurrentActivity.setCurrentActivity(currentActivityName, objId);
	}

	@Override
	protected void setCurrentActivity(int currentActivityName) {
		setCurrentActivity(currentActivityName, 0);
	}

}
