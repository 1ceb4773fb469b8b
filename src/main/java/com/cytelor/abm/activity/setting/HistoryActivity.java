/*
 * Lists browsing-history entries from UrlHistoryDataProvider, reloading them each time the screen
 * starts. Tapping an entry opens WebXxActivity with that entry's URL in the "url" extra.
 */
package com.cytelor.abm.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.HistoryAdapter;
import com.cytelor.abm.adapter.UrlHistoryDataProvider;
import com.cytelor.abm.pojo.UrlHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 上网历史记录
 * 
 */
public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;

	private HistoryAdapter mAdapter;
	private List<UrlHistory> mList;
	private UrlHistoryDataProvider mProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		findViews();
		initCommon();
	}

	private void findViews() {
		mListView = (ListView) findViewById(R.id.list_history);
		mListView.setOnItemClickListener(this);
	}

	private void initCommon() {
		// Placeholder only; bindData replaces it on every start.
		mList = new ArrayList<UrlHistory>();
		mAdapter = new HistoryAdapter(this);
		mProvider = new UrlHistoryDataProvider(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 在进入栈的时候
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Reloading here picks up entries added while the screen was not visible.
		bindData();
	}

	private void bindData() {
		initViewFlow();
		mList = getList();
		bindViews();
	}

	private void initViewFlow() {
		// Scrolls back to the top only when rows are already shown.
		if (mListView != null && mListView.getChildCount() > 0) {
			mListView.setSelection(0);
		}
	}

	private void bindViews() {
		// Retries the load when the provider returned null.
		if (mList == null) {
			mList = getList();
		} 
		mAdapter.setData(mList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UrlHistory item = mAdapter.getItem(position);
		// An entry the adapter returns as null is ignored.
		if (item != null) {
			Intent intent = new Intent(this, WebXxActivity.class);
			intent.putExtra("url", item.getUrl());
			startActivity(intent);
		}
	}

	private List<UrlHistory> getList() {
		return mProvider.list();
	}

	/**
	 * Public with a single View parameter, the form Android requires for a layout android:onClick
	 * handler.
	 */
	public void ReturnBtnClick(View view) {
		finish();
	}
}
