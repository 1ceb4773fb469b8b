/*
 * Read-only view of one stored binding, looked up by the "id" extra: it shows the user name with a
 * welcome suffix, the company, and the sale and service phone numbers, and its only control
 * finishes the screen.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.pojo.BindInfo;

public class MemberDetailActivity extends Activity implements View.OnClickListener {

	private BindInfo binfo;
	private BindInfoDataProvider bindProvider;
	private TextView uName;
	private TextView uCom;
	private TextView uSaleP;
	private TextView uServiceP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_bind_user);
		// init loads binfo before bindData reads it; if no record matches, the views keep their
		// layout text.
		init();
		findViews();
		bindData();
	}

	private void findViews() {
		findViewById(R.id.rtset_xx).setOnClickListener(this);
		uName = (TextView) findViewById(R.id.md_bindUser);
		uCom = (TextView) findViewById(R.id.md_bindComany);
		uSaleP = (TextView) findViewById(R.id.salePhone);
		uServiceP = (TextView) findViewById(R.id.servicePhone);
	}

	private void init() {
		String uid = getIntent().getStringExtra("id");
		bindProvider = new BindInfoDataProvider(this);
		binfo = bindProvider.findBindInfo(uid);
	}

	private void bindData() {
		if (binfo != null) {
			// The welcome suffix is a literal string, not a resource, so it is not localized.
			uName.setText(binfo.getUserName() + " 欢迎登录!");
			uCom.setText(binfo.getCompany());
			uSaleP.setText(binfo.getSalePhone());
			uServiceP.setText(binfo.getServicePhone());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rtset_xx:
			finish();
			break;
		}
	}
}
