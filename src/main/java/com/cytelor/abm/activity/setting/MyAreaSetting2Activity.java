/*
 * Second step of picking the profile area: it lists the cities under the parent area passed in the
 * intent and saves the chosen place as the user's haunt. onStart reloads the list on each start
 * from the intent's "id" and "name" extras and falls back to the province list when the city query
 * returns null. Clicking an item builds the full area name, writes it to the local user record and
 * sends command 503 through the base class. modifySuccess then returns to the personal info
 * screen.
 */
package com.cytelor.abm.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.adapter.AreaListAdapter;
import com.cytelor.abm.data.provider.AreaDataProvider;
import com.cytelor.abm.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市,后回到更新个人信息
 * 
 */
public class MyAreaSetting2Activity extends SettingBaseActivity implements
AdapterView.OnItemClickListener, ModifyInfoResult {

	private AreaListAdapter areaListAdapter;
	private ListView areaListView;
	private AreaDataProvider areaDataProvider;
	private List<AreaDataProvider.Area> data;
	private String oldAddress;
	private String fatherName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_setting);

		findViews();
		initCommon();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Read on each start, so returning to this screen reloads the city list for the same
		// parent.
		int fatherId = getParams_2();

		bindData(fatherId);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void findViews() {
		areaListView = (ListView) findViewById(R.id.area_set_list);
		areaListView.setOnItemClickListener(this);
	}

	private int getParams_2() {
		fatherName = getIntent().getStringExtra("name");

		// Defaults to 0 when the caller passes no "id" extra.
		return getIntent().getIntExtra("id", 0);
	}

	private void initCommon() {
		UserInfo userInfo = userData.find(myUserId);

		if (userInfo != null) {
			oldAddress = userInfo.getHaunt();
		}

		data = new ArrayList<AreaDataProvider.Area>();
		areaDataProvider = new AreaDataProvider(this);
		areaListAdapter = new AreaListAdapter(this);

		areaListView.setAdapter(areaListAdapter);
	}

	private void bindData(int fatherId) {
		initViewFlow();
		data = areaDataProvider.listCity(fatherId);
		bindViews();
	}

	private void bindViews() {
		// A null city list is replaced by the province list; an empty list is shown as it is.
		if(data==null){
			data = areaDataProvider.listProvince();
		}
		areaListAdapter.setData(data);
	}

	private void initViewFlow() {
		if (areaListView != null && areaListView.getChildCount() > 0) {
			areaListView.setSelection(0);
		}
	}

	public void ReturnBtnClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AreaDataProvider.Area area = areaListAdapter.getItem(position);

		String newAddress =area.getName();

		// Example: parent name "A" with item "B" gives "AB", but picking item "A" gives just "A",
		// so a parent listed as its own entry is not doubled.
		if(!newAddress.equals(fatherName)){
			newAddress = fatherName + newAddress;
		}

		// Compared with the profile area (haunt) read at create; an unchanged value just closes the
		// screen.
		if(newAddress.equals(oldAddress)){
			finish();
		}else{
			userData.setColumnInfo(PacketDigest.instance().getUserId(), "haunt", newAddress);
			sendCmd(503);
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing personal info screen to the front and removes the
	 * activities above it, this one included.
	 */
	@Override
	public void modifySuccess() {
		Intent intent = new Intent(this, MySettingPerInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
