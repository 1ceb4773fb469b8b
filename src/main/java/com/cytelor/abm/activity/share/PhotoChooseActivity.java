/*
 * Lists the photo albums returned by AlbumHelper and, on a tap, opens PhotoGridActivity with that
 * album's images, the current selections and the operation type. With the default entry the grid
 * is started and this screen closes. From chat the grid is started for a result, and its
 * picture_url and type are copied into this activity's own result before it finishes.
 */
package com.cytelor.abm.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.PhotoChooseAdapter;
import com.cytelor.abm.share.AlbumHelper;
import com.cytelor.abm.share.ImageBucket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoChooseActivity extends BaseActivity {

	/**
	 * Extra key under which PhotoGridActivity reads the image list.
	 */
	private static final String EXTRA_IMAGE_LIST = "imagelist";
	private List<ImageBucket> dataList;
	
	private AlbumHelper helper;
	private ListView listView;
	private PhotoChooseAdapter adapter;
	private ArrayList<String> selectedPhotos;
	public static final int ENTRY_FROM_CHAT = 2;//进入相册的方式，从chat进入ENTRY_FROM_CHAT为2
	public static final int ENTRY_FROM_REALZIE = 1;//进入相册的方式，ENTRY_FROM_REALZIE为1
	private int entryFrom;
	/**
	 * Used both as the request code for the grid and as the result code passed back to the caller.
	 */
	private final int GET_FILE_IMAGE = 102;
	
	private int oprateType;//进入相册操作，默认值为0
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_FILE_IMAGE) {
			// With no result data or no picture_url, the method returns before finishing, so the
			// album list stays open.
			if (data == null || null == data.getStringExtra("picture_url")) {
				return;
			}
			String result = data.getStringExtra("picture_url");
			// Type defaults to 0 when the grid did not set it.
			int type = data.getIntExtra("type", 0);
			setResult(GET_FILE_IMAGE, new Intent().putExtra("picture_url", result).putExtra("type", type));
		}
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_choose_activity);
		helper = AlbumHelper.getHelper();
		// The helper must be initialised with a context before initData asks it for buckets.
		helper.init(getApplicationContext());
		getParams_2();
		initData();
		initView();
	}
	
	/**
	 * Missing extras fall back to the default entry mode, operation type 0 and an empty selection
	 * list, so selectedPhotos is never null.
	 */
	private void getParams_2(){
		entryFrom = getIntent().getIntExtra("entry", ENTRY_FROM_REALZIE);
		oprateType = getIntent().getIntExtra("type", 0);
		selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
	}

	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		dataList = helper.getImagesBucketList(true);
	}

	private void initView()
	{
		listView = (ListView) findViewById(R.id.list);
		adapter = new PhotoChooseAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(PhotoChooseActivity.this, PhotoGridActivity.class);
				// The selected bucket's image list is passed as a Serializable extra, which
				// PhotoGridActivity casts back to a List.
				intent.putExtra(EXTRA_IMAGE_LIST, (Serializable)dataList.get(position).imageList);
				intent.putStringArrayListExtra("selphotos", selectedPhotos);
				intent.putExtra("type", oprateType);
				
				if (entryFrom == ENTRY_FROM_REALZIE) {
					startActivity(intent);
					finish();
				} else {
					intent.putExtra("entry", ENTRY_FROM_CHAT);
					PhotoChooseActivity.this.startActivityForResult(intent, GET_FILE_IMAGE);
				}
			}
		});

	}

	public void onReturnBtnClick(View v) {
		finish();
	}
}
