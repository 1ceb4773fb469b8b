/*
 * Shows one user's shared posts as a paged list grouped by calendar day, and lets the viewer add a
 * post from the camera or a photo chooser or delete one. onCreate binds locally stored shares
 * right away and sends a first-page request through ShareOperate. Replies arrive as broadcasts to
 * DataReceiver, which rewrites or reads the local store, merges rows into day buckets in data and
 * posts Handler messages that refresh the adapter. Scrolling to the footer while idle asks for the
 * next page from startId. The receiver exists only between onStart and onStop, so replies sent
 * while the screen is stopped are not seen.
 */
package com.cytelor.abm.activity.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.ShareOfUserAdapter;
import com.cytelor.abm.data.provider.ShareOfUsreDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户随手拍
 */
@SuppressLint("HandlerLeak")
public class ShareOfUserActivity extends BaseActivity implements
		AbsListView.OnScrollListener, View.OnTouchListener {
	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	/**
	 * Request codes for startActivityForResult; values 1 and 2 repeat the Handler message ids
	 * below, but the two sets are matched in different places, onActivityResult and handleMessage.
	 */
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;
	private static final int SHARE_OF_USER_LIST_HANDLER_ID = 1;
	private static final int SHARE_DELETE_SUCCESS_HANDLER_ID = 2;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 3;

	private ListView listView;
	private TextView txtName;
	private View loadingView;
	/**
	 * Day buckets: each inner list holds shares whose time maps to the same getZeroAM value, and
	 * the adapter is handed this same outer list through setData.
	 */
	private List<List<ShareInfo>> data;
	private ShareOfUsreDataProvider shareOfUserDataProvider;
	private int userId;
	/**
	 * Position of the last visible row, including the footer, updated by onScroll and compared
	 * with the adapter count to detect the end of the list.
	 */
	private int lastItem = 0;
	/**
	 * Set once a reply page holds fewer than 12 shares; it stops further page requests and is
	 * reset when a fresh first page arrives.
	 */
	private boolean isloadOver = false;
	/**
	 * Paging cursor taken from the "start_id" extra of replies; 0 means the next reply is treated
	 * as a fresh first page.
	 */
	private long startId = 0;
	private ShareOfUserAdapter shareOfUserAdapter;
	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;
	private String localImageName;
	private boolean isLocalImage;
	private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;
	private final int PUB_OR_MANAGER_ACTIVITY = 106;
	private UserDataProvider userData;

	/**
	 * All UI refreshes from DataReceiver go through this Handler using the three *_HANDLER_ID
	 * values.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_OF_USER_LIST_HANDLER_ID) {
				bindViews();
			} else if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
				cancelProgressDialog();
			} else if (msg.what == SHARE_DELETE_SUCCESS_HANDLER_ID) {
				shareOfUserAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_of_user);
		initCommon();
		findViews();
		// Must run before loadAndShowUserInfo and bindData, which both read userId.
		getParams_2();
		loadAndShowUserInfo();
		// The footer is added before bindData calls setAdapter, the order older ListView versions
		// require for footers.
		addListFooter();
		bindData();
		registerScrollListener();
	}

	@Override
	protected void onStart() {
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(19);
		super.onResume();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (data != null) {
			data.clear();
		}
		cancelProgressDialog();
		super.onDestroy();
	}
	
	private void findViews() {
		listView = (ListView) findViewById(R.id.list);
		txtName = (TextView) findViewById(R.id.txtName);
	}

	private void initCommon() {
		data = new ArrayList<List<ShareInfo>>();
		shareOfUserDataProvider = new ShareOfUsreDataProvider(this);
		shareOfUserAdapter = new ShareOfUserAdapter(this);
		userData = new UserDataProvider(this);
	}

	private void getParams_2() {
		Intent intent = getIntent();
		userId = intent.getIntExtra("user_id", 0);
	}

	private void loadAndShowUserInfo() {
		if (CommonUtil.isNotUserId(userId)) {
			finish();
		}
		UserInfo userInfo = ShareOperate
				.loadUserInfo(this, userData, userId, (byte) 0);
		// With no stored user info a progress dialog is shown, and it is dismissed by the cancel
		// message DataReceiver posts for every broadcast it gets.
		if (userInfo == null) {
			showProgress(R.string.get_userinfo);
		} else {
			String name = CommonUtil.displayName(userInfo);
			txtName.setText(name + "的随手拍");
		}
	}
	
	private void showProgress(int tipId) {
		// One dialog is reused for the whole screen; later calls only change its message.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000,
					getString(R.string.net_instability),
					getString(R.string.progress_tip), getString(tipId));
		} else {
			progressDialog.setMessage(getString(tipId));
		}
		progressDialog.show();
	}
	
	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	private void bindData() {
		listView.setAdapter(shareOfUserAdapter);
		// Shows up to 12 stored shares from offset 0 before any reply arrives.
		List<ShareInfo> list = shareOfUserDataProvider.find(userId,
				12, 0);
		mergeData(list);
		bindViews();
		// startId is still 0 during onCreate, so the first-page request for 12 shares is sent
		// here.
		if (startId == 0) {
			ShareOperate.sendShareOfUserCmd(this, userId, startId,
					12);
		}
	}
	
	private void bindViews() {
		shareOfUserAdapter.setData(data);
		shareOfUserAdapter.notifyDataSetChanged();
	}
	
	private void registerScrollListener() {
		listView.setOnScrollListener(this);
	}
	
	private void addListFooter() {
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(
					R.layout.list_item_loading, null);
		}
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingView);
		}
	}

	private void removeListFooter(int listSize) {
		// 12 is the page size: a page of, say, 7 shares means no more pages, so paging stops and
		// the footer is removed; isloadOver keeps this to a single time.
		if ((listSize < 12) && !isloadOver) {
			isloadOver = true;
			if (loadingView != null) {
				listView.removeFooterView(loadingView);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Because the footer is a row, lastItem equals the adapter count only when the footer is
		// visible; with 5 shares the footer is index 5, and first 0 plus visible 6 minus 1 gives
		// 5.
		if (lastItem == shareOfUserAdapter.getCount()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!isloadOver) {
					ShareOperate.sendShareOfUserCmd(this, userId, startId,
							12);
				}
			}
		}
	}

	/**
	 * Shares of the same day join one bucket only while they are adjacent in list, and the first
	 * ones may extend the last existing bucket.
	 */
	private void mergeData(List<ShareInfo> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		long preTime = 0;
		List<ShareInfo> subList = null;
		// Seeds preTime from the last bucket's first share. If that bucket is day D and list holds
		// D, D, D-1, the first two are appended to it and D-1 starts a new bucket.
		if (data.size() > 0) {
			subList = data.get(data.size() - 1);
			if (subList != null && subList.size() > 0) {
				ShareInfo latestShare = subList.get(0);
				long latestShareTime = latestShare.getTime();
				preTime = CommonUtil.getZeroAM(latestShareTime);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			ShareInfo share = list.get(i);
			long shareTime = share.getTime();
			shareTime = CommonUtil.getZeroAM(shareTime);
			if (shareTime != preTime) {
				preTime = shareTime;
				// The contains check stops the existing last bucket, which subList starts as, from
				// being added to data a second time.
				if (subList != null && !data.contains(subList)) {
					data.add(subList);
				}
				subList = new ArrayList<ShareInfo>();
			}
			subList.add(share);
			// The final bucket is flushed after the last share, since no later day change would
			// add it.
			if ((i + 1) == list.size()) {
				if (subList != null && !data.contains(subList)) {
					data.add(subList);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SHARE_OF_USER);
		filter.addAction(Consts.Action.SHARE_DELETE);
		registerReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	public void onReturnBtnClick(View view) {
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Choice 0 launches the camera and choice 1 opens PhotoChooseActivity.
	 */
	private void createAlertDialog() {
		new AlertDialog.Builder(this)
				.setItems(new String[] { "拍摄照片", "手机相册" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0: {
									onTakePhotoClick();
									break;
								}
								case 1: {
									startActivity(new Intent(
											ShareOfUserActivity.this,
											PhotoChooseActivity.class));
									break;
								}
								}
							}
						}).setNegativeButton("取消", null).show();
	}
	
	private void onLocalPictureClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}

	private void onTakePhotoClick() {
		File file = new File(FileManager.getSharePhotoTmpPath());
		// Creates the parent folder so the camera app can write its output to the temporary share
		// photo path.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	// 预览图片
	public void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		// A taken photo is previewed from the fixed temporary path, and a picked one from the
		// content URI string saved in localImageName.
		intent.putExtra("entry", 1); // 入口
		intent.putExtra("picture_path",
				isLocalImage ? localImageName : FileManager.getSharePhotoTmpPath());
		intent.putExtra("picture_type", isLocalImage); // false:拍摄 true:本地
		intent.putExtra("flag", true);
		startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 (RESULT_CANCELED) is ignored, except after the publish screen, which
		// always triggers a refresh.
		if (resultCode == 0 && requestCode != PUB_OR_MANAGER_ACTIVITY) {
			return;
		}

		try {
			if (requestCode == GET_CAMERA_IMAGE) {
				isLocalImage = false;
				previewPicture();
			} else if (requestCode == GET_FILE_IMAGE) {
				if (data == null || data.getData() == null) {
					return;
				}

				localImageName = data.getData().toString();
				isLocalImage = true;
				previewPicture();
			} else if (requestCode == RETURN_SHARE_VIDEO_ACTIVITY) {
				returnShareContent(data);
			} else if (requestCode == PUB_OR_MANAGER_ACTIVITY) {
				// Resetting the cursor makes the next SHARE_OF_USER reply be handled as a fresh
				// first page, replacing the stored rows for this user.
				startId = 0;
				ShareOperate.sendShareOfUserCmd(this, userId, startId,
						12);
			}
		} catch (Exception e) {
			// Any failure in these branches is only logged, and super is still called afterwards.
			LogUtil.e("set avatar:" + e.getMessage());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 图片预览返回后，带上所选图片进入发布分享界面 */
	private void returnShareContent(Intent data) {
		// The preview screen returns a picture URL, which is turned into its cached file path and
		// passed to VideoShareActivity as a one-item photo list.
		String pictureUrl = data.getStringExtra("picture_url");
		if (!StringUtils.isEmpty(pictureUrl)) {
			Intent intent = new Intent(this, VideoShareActivity.class);
			ArrayList<String> selectedPhotos = new ArrayList<String>();
			selectedPhotos.add((FileManager2.getCacheImageFile(pictureUrl))
					.getAbsolutePath());
			intent.putStringArrayListExtra("selphotos", selectedPhotos);
			intent.putExtra("type", (byte) 1);
			intent.putExtra("time", 0);
			startActivityForResult(intent, PUB_OR_MANAGER_ACTIVITY);
		}
	}
	
	public void deleteDialog(final int shareId) {
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip)
				.setMessage(R.string.ensure_delete_share)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendDeleteShareCmd(shareId);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
	
	private void sendDeleteShareCmd(int shareId) {
		showProgress(R.string.requesting);
		// The delete request is broadcast to the service action, and its outcome comes back as a
		// SHARE_DELETE broadcast handled by deleteFriendResult.
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_DELETE_SEND);
		intent.putExtra("share_id", shareId);
		sendBroadcast(intent);
	}
	
	public void onShareAddBtnClick(View view) {
		createAlertDialog();
	}

	class DataReceiver extends BroadcastReceiver {

		private void showTip(int tip) {
			Toast.makeText(ShareOfUserActivity.this, tip, Toast.LENGTH_SHORT)
					.show();
		}

		private void deleteFriendResult(Intent intent) {
			// 0 shows a failure toast, 1 removes the share locally, and any other value is
			// ignored.
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
			case 0: {
				showTip(R.string.share_delete_fail);
				break;
			}
			case 1: {
				int shareId = intent.getIntExtra("share_id", 0);
				boolean finded = false;
				// Each remove is followed right away by break, so neither for-each iterator is
				// used after its list changed; a bucket left empty is dropped as well.
				for (List<ShareInfo> item : data) {
					for (ShareInfo info : item) {
						if (shareId == info.getShareId()) {
							finded = true;
							item.remove(info);
							break;
						}
					}
					if (finded && item.size() == 0) {
						data.remove(item);
						break;
					}
				}
				if (finded) {
					handler.sendEmptyMessage(SHARE_DELETE_SUCCESS_HANDLER_ID);
					showTip(R.string.share_delete_success);
				}
				break;
			}
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast, whatever its action, dismisses the progress dialog.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals(Consts.Action.SHARE_OF_USER)) {
				int userIdTemp = intent.getIntExtra("user_id", 0);
				// Replies for other users are ignored.
				if (userIdTemp != userId) {
					return;
				}
				int[] arrId = intent.getIntArrayExtra("id");
				long preStartId = startId;
				// A missing "start_id" reads as -1, and only values of 0 or more move the cursor.
				long startIdTemp = intent.getLongExtra("start_id", -1);
				// Drops repeated or stale pages: with startId 40, a reply whose start_id is 40 or
				// less and that carries ids is ignored; a reply with no ids still passes and only
				// triggers a refresh.
				if (preStartId >= startIdTemp && arrId != null
						&& arrId.length > 0) {
					return;
				}
				if (startIdTemp > -1) {
					startId = startIdTemp;
				}
				if (arrId != null && arrId.length > 0) {
					List<ShareInfo> list;
					// For a first page the user's stored rows are replaced with the received ids,
					// the buckets are cleared, paging is reopened and the first 12 rows are read
					// back; later pages read only the received ids and append them.
					if (preStartId == 0) {
						shareOfUserDataProvider.deleteOfUser(userId);
						for (int id : arrId) {
							shareOfUserDataProvider.insert(userId, id);
						}
						data.clear();
						isloadOver = false;
						addListFooter();
						list = shareOfUserDataProvider.find(userId,
								12, 0);
					} else {
						list = shareOfUserDataProvider.find(arrId);
					}
					mergeData(list);
					removeListFooter(list == null ? 0 : list.size());
				}
				// The list is refreshed even when the reply carried no ids.
				handler.obtainMessage(SHARE_OF_USER_LIST_HANDLER_ID)
						.sendToTarget();
			} else if (action.equals(Consts.Action.SHARE_DELETE)) {
				deleteFriendResult(intent);
			}
		}

	}
}
