/*
 * Shows the user's pending share uploads and lets them pause, resume, cancel or clear each one,
 * and start a new photo share. The queue is loaded from ShareQueueDataProvider into dataLoading,
 * which backs loadingAdapter. Two sources change it: UploadProgress calls updateUploadProgress
 * while the screen is resumed, and a SHARE_RELEASE broadcast reaches DataReceiver while it is
 * started. Both edit entries in place and post a refresh to MHandler. Most list changes also
 * broadcast BPUPLOAD_UPDATE. Publishing runs camera or PhotoChooseActivity, then
 * PictureHandleActivity, then VideoShareActivity, and reloads the queue when that last one
 * returns.
 */
package com.cytelor.abm.activity.share;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.ShareUploadingAdapter;
import com.cytelor.abm.data.provider.ShareQueueDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.file.UploadProgressObserver;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.share.ShareUpload;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareManagerActivity extends BaseActivity implements UploadProgressObserver, AdapterView.OnItemLongClickListener {
	/**
	 * Same list instance handed to loadingAdapter.setData; entries are mutated or removed here,
	 * and the adapter is then notified. bindLoadingData replaces it.
	 */
	private List<ShareQueue> dataLoading;
	private ShareQueueDataProvider shQueueData;
	private DataReceiver dataReceiver;

	private RelativeLayout layoutNoData;
	private ListView listLoading;
	private ShareUploadingAdapter loadingAdapter;
	
	/**
	 * Built on the thread that constructs the activity, so the observer and receiver callbacks
	 * queue their list refreshes here instead of touching the adapter directly.
	 */
	private Handler handler = new MHandler(this);
	private static final int SHARE_SUCCESS_HANDLER_ID = 1;
	private static final int UPLOAD_PROGRESS_HANDLER_ID = 2;
	private static final int SHARE_FAILURE_HANDLER_ID = 3;
	
	private String localImageName;
	private boolean isLocalImage;
	
	/**
	 * Request code for the PictureHandleActivity round trip that returns the edited picture.
	 */
	private final int RETURN_SHARE_VIDEO_ACTIVITY = 103;
	
	/**
	 * Request code for VideoShareActivity; its return reloads the queue whatever the result code.
	 */
	private final int PUB_OR_MANAGER_ACTIVITY = 104;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_manager);
		// Order matters: initCommon sets a listener on listLoading, which findViews must set
		// first, and bindLoadingData needs the adapter and provider that initCommon creates.
		findViews();
		initCommon();
		bindLoadingData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so SHARE_RELEASE results sent while
		// the screen is stopped are not applied here.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress is observed only between onResume and onPause; onPause detaches this same
		// instance.
		UploadProgress.attachObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UploadProgress.dettachObserver(this);
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	private void findViews() {
		listLoading = (ListView) findViewById(R.id.listLoading);
		layoutNoData = (RelativeLayout) findViewById(R.id.no_chat_bg);
	}

	private void initCommon() {
		dataLoading = new ArrayList<ShareQueue>();
		loadingAdapter = new ShareUploadingAdapter(this);
		shQueueData = new ShareQueueDataProvider(this);

		listLoading.setOnItemLongClickListener(this);

	}

	private void bindLoadingData() {
		listLoading.setAdapter(loadingAdapter);
		// A null result from the provider becomes an empty list, so later code can index and
		// iterate without extra checks and the empty-state layout shows.
		dataLoading = shQueueData.list();
		if (dataLoading == null) {
			dataLoading = new ArrayList<ShareQueue>();
		}
		loadingAdapter.setData(dataLoading);
		showNoData();

		// Tells other listeners that the queue view has been rebuilt.
		sendDataChange();
	}

	private void showNoData() {
		if (dataLoading == null || dataLoading.size() == 0) {
			layoutNoData.setVisibility(View.VISIBLE);
		} else {
			layoutNoData.setVisibility(View.GONE);
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SHARE_RELEASE);
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void onReturnBtnClick(View v) {
		setResult(RESULT_OK, null);
		finish();
	}

	public void cancelLoadDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.progress_tip)
				.setMessage(R.string.ensure_cancel_upload).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelShare(position);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.create().show();
	}

	public void uploadControl(int position) {
		// Ignores a missing list or a position past the end, for example a tap on a row that was
		// already removed.
		if (dataLoading == null || position >= dataLoading.size()) {
			return;
		}

		ShareQueue upQueue = dataLoading.get(position);
		ShareUpload su = ShareUpload.instance(this);

		// status 1: uploading, 2: paused, 7: finished
		if (upQueue.getStatus() == 1) {
			upQueue.setStatus((byte) 2);
			// Passes true only when this entry is the upload running right now; a queued entry
			// that is not running gets false.
			if (ShareUpload.currentUploadFileId() == upQueue.getQueueId()) {
				su.stop(upQueue.getQueueId(), true);
			} else {
				su.stop(upQueue.getQueueId(), false);
			}
		} else if (upQueue.getStatus() == 2) {
			upQueue.setStatus((byte) 1);
			su.reloadQueue(upQueue.getQueueId());
		} else if (upQueue.getStatus() == 7) {
			// Tapping a finished entry clears it. If it was the last one, for example size 1 going
			// to 0, the screen opens RealizeActivity with flag 1 and closes itself.
			dataLoading.remove(position);
			if (dataLoading.size() == 0) {
				Intent intent = new Intent(this, RealizeActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
				finish();
			}
		}
		loadingAdapter.notifyDataSetChanged();
		showNoData();
		sendDataChange();
	}

	public void cancelShare(int position) {
		if (dataLoading == null || position >= dataLoading.size()) {
			return;
		}

		ShareQueue upQueue = dataLoading.get(position);
		// Cancels the upload before the row leaves the list, so the queue id is still read from
		// the entry.
		ShareUpload.instance(this).cancel(upQueue.getQueueId());
		dataLoading.remove(position);
		loadingAdapter.notifyDataSetChanged();
		sendDataChange();
	}

	@Override
	public void updateUploadProgress(int command, long uploadId, boolean uploaded) {
		// Only command 1326 is handled; other commands are ignored.
		if (command == 1326) {
			UploadProgress.Progress uploadProgress = UploadProgress.getBpUploadProgress(uploadId);
			// When uploaded is true the entry jumps to its total size, for example 5000 of 5000.
			// Otherwise sendSize is used, and this check ensures uploadProgress is non-null in
			// that branch. The loop stops at the first matching queue id.
			if (uploadProgress != null || uploaded) {
				for (ShareQueue queue : dataLoading) {
					if (queue.getQueueId() == uploadId) {
						if (uploaded)
							queue.setProgress(queue.getTotalSize());
						else {
							queue.setProgress(uploadProgress.sendSize);
						}
						handler.sendEmptyMessage(UPLOAD_PROGRESS_HANDLER_ID);
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		cancelLoadDialog(position);
		// Returning true consumes the long press, so it does not also count as a normal item
		// click.
		return true;
	}

	public void onPubBtnClick(View v) {

		createAlertDialog();
	}

	private void createAlertDialog() {
		// Item 0 takes a photo with the camera. Item 1 opens PhotoChooseActivity without waiting
		// for a result. The negative button only dismisses the dialog.
		new AlertDialog.Builder(ShareManagerActivity.this).setItems(new String[] { "拍摄照片", "手机相册" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					onTakePhotoClick();
					break;
				case 1:
					startActivity(new Intent(ShareManagerActivity.this,PhotoChooseActivity.class));
					break;
				default:
					break;
				}
			}
		}).setNegativeButton("取消", null).show();
	}
	
	private static final int GET_FILE_IMAGE = 102;
	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private void onLocalPictureClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}

	private static final int GET_CAMERA_IMAGE = 101;
	private void onTakePhotoClick() {
		File of = new File(FileManager.getSharePhotoTmpPath());
		// The parent directory is created first so the camera app can write its output to the
		// temporary share photo path.
		of.getParentFile().mkdirs();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the photo is written to that file, which is why previewPicture later
		// reads the fixed temp path and not the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(of));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}
	
	@Override
 	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		// Cancelled results are dropped, except from VideoShareActivity. Its return always reloads
 		// the queue, because an upload may have been queued.
 		if (resultCode == RESULT_CANCELED && requestCode != PUB_OR_MANAGER_ACTIVITY) {
 			return;
 		}
 
 		try {
 			if (requestCode == GET_CAMERA_IMAGE) {
 				this.isLocalImage = false;
 				previewPicture();
 			} else if (requestCode == GET_FILE_IMAGE) {
 				if (data != null && data.getData() != null) {
 					this.localImageName = data.getData().toString();
 					this.isLocalImage = true;
 					previewPicture();
 				} else {
 					return;
 				}
 			} else if(requestCode == RETURN_SHARE_VIDEO_ACTIVITY){
 				returnShareContent(data);
 			} else if(requestCode == PUB_OR_MANAGER_ACTIVITY){
 				bindLoadingData();
 			}
 		} catch (Exception e) {
 			LogUtil.e("set avatar:" + e.getMessage());
 		}
 
 		super.onActivityResult(requestCode, resultCode, data);
 	}
	
	public void previewPicture() {
		Intent intent = new Intent(ShareManagerActivity.this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		// The picker gives a content Uri string and the camera gives the temp file path.
		// picture_type tells PictureHandleActivity which kind of path it has received.
		intent.putExtra("picture_path", this.isLocalImage ? this.localImageName : FileManager.getSharePhotoTmpPath());
		intent.putExtra("picture_type", this.isLocalImage);
		intent.putExtra("flag", true);
		startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);
	}

	private void returnShareContent(Intent data) {
        // An empty or missing picture_url starts nothing. Otherwise the name is resolved to its
        // cached file and sent as a one-item selphotos list.
        String returnPath = data.getStringExtra("picture_url");
        if(!StringUtils.isEmpty(returnPath)){
        	Intent intent = new Intent(this, VideoShareActivity.class);
    		ArrayList<String> selphotos = new ArrayList<String>();
    		selphotos.add(FileManager2.getCacheImageFile(returnPath).getAbsolutePath());
    		intent.putStringArrayListExtra("selphotos", selphotos);
    		intent.putExtra("type", (byte) 1);
            intent.putExtra("time", 0);
            intent.putExtra("flag", 1);
            startActivityForResult(intent, PUB_OR_MANAGER_ACTIVITY);
		}
	}
	private void sendDataChange() {
		// The broadcast carries no extras; receivers only learn that the queue changed.
		Intent brc = new Intent(Consts.Action.BPUPLOAD_UPDATE);
		sendBroadcast(brc);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Consts.Action.SHARE_RELEASE)) {
				pubResult(intent);
			}
		}

		private void pubResult(Intent intent) {
			// A missing result extra reads as 0 and is handled as a failure; a missing id reads as
			// 0.
			byte result = intent.getByteExtra("result", (byte) 0);
			long recordId = intent.getLongExtra("id", 0);

			for (ShareQueue bq : dataLoading) {
				if (bq.getQueueId() == recordId) {
					// A failure sets status 2, so uploadControl can resume it. A success sets
					// status 7, so the next tap removes it. Any other result value leaves the
					// entry unchanged.
					switch (result) {
					case 0:
						bq.setStatus((byte) 2);
						handler.sendEmptyMessage(SHARE_FAILURE_HANDLER_ID);
						showTip(R.string.share_fail);
						break;
					case 1:
						bq.setStatus((byte) 7);
						handler.sendEmptyMessage(SHARE_SUCCESS_HANDLER_ID);
						Toast.makeText(ShareManagerActivity.this, R.string.share_success, Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
					// Stops after the first entry with a matching id.
					break;
				}
			}
		}

		private void showTip(int resId) {
			Toast.makeText(ShareManagerActivity.this, resId, Toast.LENGTH_SHORT).show();
		}

	}

	static private class MHandler extends Handler {
		WeakReference<ShareManagerActivity> activityRef;

		MHandler(ShareManagerActivity activity) {
			activityRef = new WeakReference<ShareManagerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Holds the activity weakly; if it has been collected, the message is dropped.
			ShareManagerActivity act = activityRef.get();
			if (act != null) {
				// Failure and progress messages only redraw the list; success also broadcasts the
				// change.
				if (msg.what == SHARE_FAILURE_HANDLER_ID || msg.what == UPLOAD_PROGRESS_HANDLER_ID) {
					act.loadingAdapter.notifyDataSetChanged();
				} else if (msg.what == SHARE_SUCCESS_HANDLER_ID) {
					act.loadingAdapter.notifyDataSetChanged();
					act.sendDataChange();
				}

			}
		}
	}
}
