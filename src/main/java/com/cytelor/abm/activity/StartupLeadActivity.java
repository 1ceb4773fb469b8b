/*
 * Shows the guide layout; its button opens WelcomeActivity with guide set to false so that screen
 * skips the guide and continues.
 */
package com.cytelor.abm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytelor.abm.R;

public class StartupLeadActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_lead);
	}

	public void onExperienceBtnClick(View view) {
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.putExtra("guide", false);
		startActivity(intent);
		finish();
	}
}
