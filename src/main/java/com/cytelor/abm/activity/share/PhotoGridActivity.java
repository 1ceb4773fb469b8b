/*
 * Shows one album's images in a grid, with the image list, entry mode, operation type and selected
 * paths taken from the intent. The adapter receives the shared selection list and mHandler, and a
 * message with what 0 on that handler shows a dialog about the nine-picture limit. The ensure
 * button either opens VideoShareActivity with the selections or, for chat entry, returns them as
 * one comma-joined string with a type flag. An empty selection only shows a toast.
 */
package com.cytelor.abm.activity.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.PhotoGridAdapter;
import com.cytelor.abm.share.AlbumHelper;
import com.cytelor.abm.share.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的activity
 *
 */
public class PhotoGridActivity extends BaseActivity {

	private List<ImageItem> dataList;
	private AlbumHelper helper;
	private GridView gridView;
	private PhotoGridAdapter adapter;
	/**
	 * Container for the radio group; it is shown only for chat entry.
	 */
	private View ll_show;
	private RadioGroup rg_show;
	private ArrayList<String> selectedPhotos;
	
	public static final int ENTRY_FROM_REALZIE = 1;//进入相册的方式，ENTRY_FROM_REALZIE为1
	public static final int ENTRY_FROM_CHAT = 2;//进入相册的方式，从chat进入ENTRY_FROM_CHAT为2
	private int entryFrom;
	private final int GET_FILE_IMAGE = 102;
	
	private int oprateType;//进入相册操作
	
	/**
	 * Only what == 0 is acted on; it shows the limit dialog, and other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				createDialog();
				break;
			default:
				break;
			}
		}
	};
	
	private static final String EXTRA_IMAGE_LIST = "imagelist";

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gridview_activity);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The list comes from the album screen under the same imagelist key.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		getParams_2();
		initView();
		showView();
	}
	
	private void showView(){
		if(entryFrom == ENTRY_FROM_CHAT){
			ll_show.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			ll_show.setVisibility(View.INVISIBLE);
		}
	}
	
	private void getParams_2(){
		entryFrom = getIntent().getIntExtra("entry", ENTRY_FROM_REALZIE);
		oprateType = getIntent().getIntExtra("type", 0);
		selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		
		// A transparent selector stops the grid from drawing a highlight on the pressed cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		ll_show = (LinearLayout)findViewById(R.id.ll_show);
		rg_show = (RadioGroup)findViewById(R.id.rg_selectshow);
		adapter = new PhotoGridAdapter(PhotoGridActivity.this, dataList,mHandler,selectedPhotos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only redraws the grid; this listener does not change the selection itself.
				adapter.notifyDataSetChanged();
			}
		});

	}

	public void onReturnBtnClick(View v) {
		finish();
	}

	public void onEnsureBtnClick(View v) {
		if ((selectedPhotos != null) && (selectedPhotos.size() > 0)) {
			// Default entry opens the share screen with type byte 1 and the selected paths.
			if (entryFrom == ENTRY_FROM_REALZIE) {
				Intent it = new Intent(this, VideoShareActivity.class);
				it.putExtra("type", (byte) 1);
				it.putStringArrayListExtra("selphotos", selectedPhotos);
				startActivity(it);
			} else {
				// Each path is followed by a comma and the last comma is cut off, so ["a", "b"]
				// becomes "a,b"; the outer size check keeps the cut from running on an empty
				// builder.
				StringBuilder sb = new StringBuilder();
				for(String url:selectedPhotos){
					sb.append(url).append(",");
				}
				String str =  sb.substring(0, sb.length() - 1);
				// Type 1 is returned when the rb_artwork button is checked and 0 otherwise.
				if(rg_show.getCheckedRadioButtonId() == R.id.rb_artwork){
					setResult(GET_FILE_IMAGE, new Intent().putExtra("picture_url", str).putExtra("type", 1));
				} else {
					setResult(GET_FILE_IMAGE, new Intent().putExtra("picture_url", str).putExtra("type", 0));
				}
			}
			// Both entry modes close the grid once photos are chosen.
			finish();
		} else {
			Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void createDialog() {
		// The button's listener is empty, so pressing it just dismisses the dialog.
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(null).setMessage("您最多只能选择9张图片").setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			}
		});
		b.create().show();
	}

}
