/*
 * Shows the province list from AreaDataProvider in a ListView and opens MyAreaSetting2Activity for
 * the tapped province. The view and adapter are wired once in onCreate. The list is read again in
 * every onStart, so it is reloaded each time the screen becomes visible.
 */
package com.cytelor.abm.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.AreaListAdapter;
import com.cytelor.abm.data.provider.AreaDataProvider;
import com.cytelor.abm.data.provider.AreaDataProvider.Area;

import java.util.ArrayList;
import java.util.List;

public class MyAreaSettingActivity extends BaseActivity implements OnItemClickListener
{
	
	private AreaDataProvider areaDataProvider;
	private ListView areaListView;
	private AreaListAdapter areaListAdapter;
	private List<Area> data;
	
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
		bindData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void findViews() {
		areaListView = (ListView)findViewById(R.id.area_set_list);
		areaListView.setOnItemClickListener(this);
	}
	
	private void initCommon() {
		data = new ArrayList<Area>();
		areaDataProvider = new AreaDataProvider(this);
		areaListAdapter = new AreaListAdapter(this);
		areaListView.setAdapter(areaListAdapter);
	}
	
	/**
	 * Scrolls back to the first row only when rows are already on screen. On the very first start
	 * the list has no children yet, so no scroll happens. It then reloads the provinces and hands
	 * them to the adapter.
	 */
	private void bindData() {
		initViewFlow();
		this.data = areaDataProvider.listProvince();
		bindViews();
	}
	
	private void bindViews() {
		// If the first query returned null, a second query is made, and the adapter gets whatever
		// that retry yields.
		if (data == null) {
			data = areaDataProvider.listProvince();
		}
		areaListAdapter.setData(data);
	}
	
	private void initViewFlow() {
		if (areaListView != null && areaListView.getChildCount() > 0) {
			areaListView.setSelection(0);
		}
	}
	
	public void ReturnBtnClick(View v) {
		finish();
	}

	/**
	 * The tapped province's id and name go to the next screen as the "id" and "name" extras. A
	 * null item from the adapter opens nothing.
	 */
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		Area area = areaListAdapter.getItem(position);
		if (area != null) {
			Intent intent = new Intent(this, MyAreaSetting2Activity.class);
			intent.putExtra("id", area.getId());
			intent.putExtra("name", area.getName());
			startActivity(intent);
		}
	}
}
