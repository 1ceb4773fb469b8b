/*
 * Member center screen whose rows either open member pages or finish the screen. Each tap reads
 * the stored bind id, and the rows for member management, visit statistics, products and services
 * only proceed when that id is non-empty; otherwise they show the bind dialog. The
 * member-management row opens MemberListActivity, and the other rows open web screens whose
 * address is built from Consts.site_Domain, with the bind id embedded where the page is
 * user-specific.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cytelor.abm.R;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.util.GetAlertDialog;

public class MyMemberCenterActivity extends Activity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xx_member_center);
		findViewById(R.id.mem_manager).setOnClickListener(this);
		findViewById(R.id.setting_page).setOnClickListener(this);
		findViewById(R.id.mem_product).setOnClickListener(this);
		findViewById(R.id.mem_service).setOnClickListener(this);
		findViewById(R.id.mem_visit).setOnClickListener(this);
		findViewById(R.id.mem_buy).setOnClickListener(this);
		findViewById(R.id.rtset_mem).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read fresh on every click rather than cached in onCreate, so the id stored at the moment
		// of the tap decides which branch runs.
		String uid = Config.BindId.getBindId(v.getContext());
		switch (id) {
		case R.id.mem_manager:// 会员管理
			// An empty id blocks the member list and shows the bind dialog instead; the same rule
			// guards the visit, product and service rows.
			if (StringUtils.isEmpty(uid)) {
				bindXx(v);
			} else {
				Intent intent = new Intent(this, MemberListActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.mem_buy:// 快速采购
			Intent intent = new Intent(this, WebXxActivity.class);
			String url;
			if (StringUtils.isEmpty(uid)) {
				url = "http://m." + Consts.site_Domain
						+ "/app/member/quickBuy.html";
			} else {
				url = "http://m." + Consts.site_Domain
						+ "/app/member/quickBuy/" + uid + ".html";
			}
			// Every web launch in this class passes the address under "url" and the screen title
			// under "ftitle".
			intent.putExtra("url", url);
			intent.putExtra("ftitle", "快速发布求购");
			startActivity(intent);

			break;
		case R.id.mem_visit:// 访问统计
			if (StringUtils.isEmpty(uid)) {
				bindXx(v);
			} else {
				// Unlike the other web rows, statistics opens in WebXxWebkitActivity rather than
				// WebXxActivity.
				Intent intent1 = new Intent(this, WebXxWebkitActivity.class);
				String url1 = "http://m." + Consts.site_Domain
						+ "/app/member/statistics/" + uid + ".html";
				intent1.putExtra("url", url1);
				intent1.putExtra("ftitle", "访问统计");
				startActivity(intent1);
			}

			break;
		case R.id.setting_page:// 订阅设置
			Intent intent2 = new Intent(this, WebXxActivity.class);
			// The subscription-settings path uses the fixed segment 0 and never the uid, so this
			// row works whether or not an id is bound.
			String url2 = "http://m." + Consts.site_Domain
					+ "/app/my/homeSet/0.html";
			intent2.putExtra("url", url2);
			intent2.putExtra("ftitle", "订阅设置");
			startActivity(intent2);
			break;
		case R.id.mem_product:// 产品管理
			if (StringUtils.isEmpty(uid)) {
				bindXx(v);
			} else {
				String url3 = "http://m." + Consts.site_Domain
						+ "/app/member/product/" + uid + ".html";
				Intent intent3 = new Intent(this, WebXxActivity.class);
				intent3.putExtra("url", url3);
				intent3.putExtra("ftitle", "产品管理");
				startActivity(intent3);
			}

			break;
		case R.id.mem_service:// 服务管理
			if (StringUtils.isEmpty(uid)) {
				bindXx(v);
			} else {
				Intent intent4 = new Intent(this, WebXxActivity.class);
				String url4 = "http://m." + Consts.site_Domain
						+ "/app/member/service/" + uid + ".html";
				intent4.putExtra("url", url4);
				intent4.putExtra("ftitle", "服务管理");
				startActivity(intent4);
			}
			break;
		case R.id.rtset_mem:
			finish();
			break;
		}
	}

	/**
	 * Only shows the dialog from GetAlertDialog; the action the user tapped is not repeated
	 * afterwards, so they must tap the row again.
	 */
	public void bindXx(final View v) {
		GetAlertDialog.GetBindAlertDialog(this);
	}

}
