/*
 * Lets the user pick one report category and sends the report as a prefilled chat message. The
 * reported name comes from the "name" extra that OperationFriendActivity.report supplies.
 */
package com.cytelor.abm.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.ChatActivity;
import com.cytelor.abm.activity.base.BaseActivity;

public class ReportActivity extends BaseActivity{
	private RadioButton radbtnFraud;
	private RadioButton radbtnPorn;
	private RadioButton radbtnHarassment;
	private RadioButton radbtnPolitics;
	private RadioButton radbtnOther;
	private String name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity);
		findViews();
		getParams_2();
		
	}
	
	private void findViews(){
		radbtnFraud=(RadioButton)findViewById(R.id.radbtnFraud);
		radbtnPorn=(RadioButton)findViewById(R.id.radbtnPorn);
		radbtnHarassment=(RadioButton)findViewById(R.id.radbtnHarassment);
		radbtnPolitics=(RadioButton)findViewById(R.id.radbtnPolitics);
		radbtnOther=(RadioButton)findViewById(R.id.radbtnOther);
	}
	
	private void getParams_2(){
		name = getIntent().getStringExtra("name");
	}
	
	public void onEnsureClick(View view){
		String strReport=null;
		
		// Buttons are tested in this order and the first checked one decides the label, so if
		// several were checked the earlier one wins.
		if (radbtnFraud.isChecked()) {
			strReport="欺诈骗钱";
		} else if (radbtnPorn.isChecked()) {
			strReport="色情暴力";
		} else if (radbtnHarassment.isChecked()) {
			strReport="广告骚扰";
		} else if (radbtnPolitics.isChecked()) {
			strReport="政治反动";
		} else if (radbtnOther.isChecked()) {
			strReport="其他";
		}
		// With no button checked, strReport stays null and only the toast is shown.
		if(strReport==null){
			// 提示请选择举报项
			Toast.makeText(this, R.string.report_null, Toast.LENGTH_SHORT).show();
		}else{
			// Opens ChatActivity for the fixed user id 10000 with content made of the prefix, the
			// name and the chosen label; this screen is not finished and stays underneath.
			Intent intent = new Intent(this,ChatActivity.class);
			int user_id = 10000;
			intent.putExtra("user_id", user_id);
			String content = "我举报"+name+strReport;
			intent.putExtra("content",content);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			
		}
		
	}
	
	public void onReturnBtnClick(View view) {
		finish();
		
	}
}
