/*
 * Shows a paged list of "realize" shares read from a local provider and asks a background service
 * for more through broadcasts limited to this app's package. The service's replies reach
 * DataReceiver, which is registered between onStart and onStop. It posts messages to MHandler,
 * which reloads pages from the provider into the shared data list and rebinds the adapter. Every
 * page holds 6 rows, and the size of data is the offset of the next page. Publishing either
 * reopens a saved draft or offers camera, album or video recording. A camera shot goes to
 * PictureHandleActivity for preview, and its returned picture_url is then sent on to
 * VideoShareActivity.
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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.adapter.MyAdapterListener;
import com.cytelor.abm.adapter.RealizeAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.RealizeListDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.pojo.SaveShareInfoStuats;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.SaveObjectUtils;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 : 晒感悟
 */
public class RealizeActivity extends BaseMenuActivity implements MyAdapterListener, PullToRefreshListView.PullToRefreshListViewListener {

    /**
     * Message ids for MHandler. For UPTADE_HANDLER_ID, arg1 is 1 to reload the first page and 0 to
     * append the next page.
     */
    private static final int UPTADE_HANDLER_ID = 1; //更新数据
    private static final int SHARE_DELETE_SUCCESS_HANDLER_ID = 2;
    private static final int NOTICE_MESSAGE = 3;  //通知消息查看

    /**
     * A new instance is made on each registerDataReceiver call and is unregistered in onStop.
     */
    private DataReceiver dataReceiver;

    /**
     * Holds the content Uri string returned by the picker, not a file path. previewPicture sends
     * it only while isLocalImage is true.
     */
    private String localImageName; //本地图片路径
    private boolean isLocalImage; // 本地图片标志

    /**
     * Request code for the PictureHandleActivity preview, whose result is expected to carry
     * "picture_url".
     */
    private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;

    /************                   Views View                ************/
    private TextView txtNewMsg;
    private PullToRefreshListView listRealize;
    private RealizeAdapter realizeAdapter;
    /**
     * Rows loaded so far, in list order, handed to the adapter by bindViews. Its size is the
     * provider offset for the next page, so with 12 rows loaded the next read starts at row 12.
     */
    private List<ShareInfo> data;
    private LinearLayout layoutNoRealize;

    private long time;

    private MyProgressDialog progressDialog;
    /**
     * Activity request codes. GET_CAMERA_IMAGE shares the value 1 with UPTADE_HANDLER_ID, but one
     * is a request code and the other a Handler message id, so they never meet.
     */
    private static final int GET_CAMERA_IMAGE = 1;
    private static final int GET_FILE_IMAGE = 2;
    private final static String MIME_TYPE_IMAGE_JPEG = "image/*";
    private RealizeListDataProvider realizeListData;
    private String entry;

    /**
     * Static class holding a WeakReference, so a queued message does not keep a finished activity
     * alive. Once the activity has been collected, messages are dropped.
     */
    private static class MHandler extends Handler {

        WeakReference<RealizeActivity> realizeClass;

        public MHandler(RealizeActivity realizeActivity) {
            realizeClass = new WeakReference<RealizeActivity>(realizeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            RealizeActivity act = realizeClass.get();
            if (act != null) {
                switch (msg.what) {
                    case UPTADE_HANDLER_ID:
                        // A value of 1 replaces the list with the first page; any other value
                        // appends the next page.
                        act.refreshData(msg.arg1);
                        break;
                    case SHARE_DELETE_SUCCESS_HANDLER_ID:
                        act.bindViews();
                        break;
                    case NOTICE_MESSAGE:
                        act.showCount();  //显示未读消息数量
                        break;
                }
            }
        }
    }

    /**
     * Built during field initialisation, so it binds to the looper of the thread that constructs
     * the activity, which is the main thread.
     */
    private Handler handler = new MHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and layout are set before findviews so the views exist, and initCommon must follow
        // findviews because it uses listRealize.
        setTheme(R.style.theme_1);
        setContentView(R.layout.realize_activity);
        getParam();
        findviews();
        initCommon();
        // Cached rows are shown first. The server request with start_id 0 goes out afterwards, so
        // a second request can follow if bindData already sent one.
        bindData();
        super.onCreate(savedInstanceState);
        Config.Global.setNewRealizeRemind(RealizeActivity.this, 1);
        sendAppBroadcast(new Intent(Consts.Action.REALIZE_LIST_MONITORING));
        loadRealizeList(0);
    }

    private void getParam() {
        Intent intent = getIntent();
        entry = intent.getStringExtra("entry");
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerDataReceiver();
    }

    @Override
    protected void onResume() {
        setCurrentActivity(17);
        Intent intent = getIntent();
        // While the activity's intent carries a positive "flag", each resume resets the sync state
        // and requests from start_id 0 again.
        int flag = intent.getIntExtra("flag", 0);
        if (flag > 0) {
            Config.Sync.initRealizeInfoConfig(this);
            loadRealizeList(0);
        }
        showCount();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // Re-reads the rows that were already loaded, so changes made while another screen was in
        // front show up without changing the row count.
        refreshShowView();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Replies that arrive while stopped are not
        // received, and onRestart re-reads the provider instead.
        unregisterDataReceiver();
    }

    private void findviews() {
        txtNewMsg = (TextView) findViewById(R.id.txtNewMsg);
        listRealize = (PullToRefreshListView) findViewById(R.id.list);
        layoutNoRealize = (LinearLayout) findViewById(R.id.layoutNoRealize);
        // Field of the base class that marks which bottom menu tab this screen belongs to.
        menu = BottomMenus.Realize;
    }

    private void initCommon() {
        data = new ArrayList<ShareInfo>();
        realizeListData = new RealizeListDataProvider(this);
        realizeAdapter = new RealizeAdapter(this);
        listRealize.setAdapter(realizeAdapter);
        listRealize.setPullToRefreshListViewListener(this);
        // Load-more starts enabled. bindData turns it off when fewer than 6 rows are cached.
        listRealize.setPullLoadEnable(true);
    }

    private void bindData() {
        data.clear();
        time = Config.Realize.getTime(this);
        if (time > 0) {
            listRealize.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
        }
        List<ShareInfo> list = realizeListData.list(6, 0);
        data.addAll(list);
        // Fewer than 6 cached rows means no further local page, so pull-up stays off until a
        // REALIZE_LIST reply with num of 6 or more turns it on again.
        if (data == null || data.size() < 6) {
            listRealize.setPullLoadEnable(false);
        }
        // When the sync config says so, a fresh first page is also requested from the server.
        if (Config.Sync.refreshRealizeData(this)) {
            loadRealizeList(0);
        }
        bindViews();
    }

    private void refreshData(int firstLoad) {
        if (firstLoad == 1) {
            // Replaces data with a new list object. The receiver and later offsets read the field,
            // so they use the new list.
            data = realizeListData.list(6, 0);
        } else {
            // Appends the next 6 rows after those already loaded. An empty result leaves data
            // unchanged, but the view is still rebound and the time is saved.
            List<ShareInfo> list = realizeListData.list(6, data.size());
            if (list != null && list.size() > 0) {
                data.addAll(list);
            }
        }
        bindViews();
        // The saved time becomes the "last refreshed" label that bindData shows on the next start.
        Config.Realize.saveTime(this, System.currentTimeMillis());
        listRealize.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
    }

    private void refreshShowView() {
        // 重新读取已加载数量的数据
        List<ShareInfo> list = realizeListData.list(data.size(), 0);
        if (list != null && list.size() > 0) {
            data.clear();
            data.addAll(list);
        }
        bindViews();
        Config.Realize.saveTime(this, System.currentTimeMillis());
        listRealize.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
    }

    private void bindViews() {
        // An empty list shows the placeholder layout and hides the list entirely.
        if (data == null || data.size() == 0) {
            layoutNoRealize.setVisibility(View.VISIBLE);
            listRealize.setVisibility(View.GONE);
        } else {
            layoutNoRealize.setVisibility(View.GONE);
            listRealize.setVisibility(View.VISIBLE);
            // The adapter receives the same list object, so notifyDataSetChanged reflects any
            // later changes to data.
            realizeAdapter.setData(data);
            realizeAdapter.notifyDataSetChanged();
            stopLoad();
        }
    }

    private void stopLoad() {
        listRealize.stopRefresh();
        listRealize.stopLoadMore();
    }

    // 发表按钮
    public void onRealizePublishClick(View view) {
        // The draft is stored per user. The user id as a string is both the storage name and the
        // object key.
        int userId = PacketDigest.instance().getUserId();
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(RealizeActivity.this, userId + "");
        SaveShareInfoStuats SaveShareInfoStuats = saveObjectUtils.getObject(userId + "",SaveShareInfoStuats.class);
        // A saved draft reopens VideoShareActivity with its photos, description and industry.
        // Otherwise the source chooser is shown.
        if (SaveShareInfoStuats != null) {
            jumpVideoShare(SaveShareInfoStuats);
        } else {
            createAlertDialog();
        }
    }

    public void createAlertDialog() {
        // The dialog item index matches which: 0 take photo, 1 phone album via
        // PhotoChooseActivity, 2 record video.
        final String[] items = { "拍摄照片", "手机相册", "录制视频" };
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        onTakePhotoClick();
                        break;
                    case 1:
                        Intent intent = new Intent(RealizeActivity.this,PhotoChooseActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        startActivity(new Intent(RealizeActivity.this, VideoRecordingActivity.class));
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 选择本地图片
     */
    private void onLocalPictureClick() {
        // GET_CONTENT with CATEGORY_OPENABLE limits the picker to items that can be opened as
        // streams. The Uri comes back under GET_FILE_IMAGE.
        Intent getImageByContent = new Intent(Intent.ACTION_GET_CONTENT);
        getImageByContent.addCategory(Intent.CATEGORY_OPENABLE);
        getImageByContent.setType(MIME_TYPE_IMAGE_JPEG);
        startActivityForResult(getImageByContent, GET_FILE_IMAGE);
    }

    /**
     * 拍照获取图片
     */
    private void onTakePhotoClick() {
        File file = new File(FileManager.getSharePhotoTmpPath());
        // The parent folder must exist for the camera app to write the file. Each shot overwrites
        // the same temp path, which previewPicture reads later.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, GET_CAMERA_IMAGE);
    }

    /**
     * picture_type tells PictureHandleActivity whether picture_path is the picker's Uri string or
     * the camera temp file. The result returns under RETURN_SHARE_VIDEO_ACTIVITY.
     */
    public void previewPicture() {
        Intent intent = new Intent(RealizeActivity.this, PictureHandleActivity.class);
        intent.putExtra("entry", 1);
        intent.putExtra("picture_path", isLocalImage ? localImageName : FileManager.getSharePhotoTmpPath());
        intent.putExtra("picture_type", isLocalImage);
        intent.putExtra("flag",true);
        startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled. The parameter data shadows the field
        // of the same name.
        if (resultCode != RESULT_CANCELED) {
            try {
                if (requestCode == GET_CAMERA_IMAGE) {
                    isLocalImage = false;
                    previewPicture();
                } else if (requestCode == GET_FILE_IMAGE) {
                    // If the picker returned no Uri, the method returns early and super is not
                    // called.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    localImageName = data.getData().toString();
                    isLocalImage = true;
                    previewPicture();
                } else if (requestCode == RETURN_SHARE_VIDEO_ACTIVITY) {
                    returnShareContent(data);
                }
            } catch (Exception e) {
                LogUtil.e("set avatar:" + e.getMessage());
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void returnShareContent(Intent data) {
        // An empty or missing picture_url means nothing is published.
        String pictureUrl = data.getStringExtra("picture_url");
        if (!StringUtils.isEmpty(pictureUrl)) {
            Intent intent = new Intent(RealizeActivity.this, VideoShareActivity.class);
            ArrayList<String> selectedPhotos = new ArrayList<String>();
            // The returned url is mapped to its cached file, and that file's absolute path becomes
            // the only selected photo.
            selectedPhotos.add(FileManager2.getCacheImageFile(pictureUrl).getAbsolutePath());
            intent.putStringArrayListExtra("selphotos", selectedPhotos);
            // type is sent as a byte and time as an int, the same as in jumpVideoShare.
            intent.putExtra("type", (byte) 1);
            intent.putExtra("time",0);
            startActivity(intent);
        }
    }

    private void jumpVideoShare(SaveShareInfoStuats SaveShareInfoStuats) {
        Intent intent = new Intent(this, VideoShareActivity.class);
        intent.putStringArrayListExtra("selphotos", SaveShareInfoStuats.getSelectedPhotos());
        intent.putExtra("type", (byte) 1);
        intent.putExtra("time",0);
        intent.putExtra("description", SaveShareInfoStuats.getDescription());
        intent.putExtra("push_industry", SaveShareInfoStuats.getPunshIndustry());
        startActivity(intent);
    }

    private void registerDataReceiver() {
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        // These are the six reply actions handled in onReceive.
        filter.addAction(Consts.Action.REALIZE_LIST);
        filter.addAction(Consts.Action.SHARE_MARK);
        filter.addAction(Consts.Action.TCP_NET_ERROR);
        filter.addAction(Consts.Action.TCP_SEND_FAIL);
        filter.addAction(Consts.Action.SHARE_DELETE);
        filter.addAction(Consts.Action.NOTIFICATIONCOUNT);
        registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver() {
        // Must follow a registerDataReceiver call, since it unregisters the instance made there.
        unregisterReceiver(dataReceiver);
    }

    public void jumpTo(int shareId) {
        Intent intent = new Intent(this, BrowseShareVideoActivity.class);
        // Opens the detail screen for the given share id.
        intent.putExtra("share_id", shareId);
        startActivity(intent);
    }

    /**
     * Inner class that reads and changes the activity's data, listRealize and handler. Because it
     * is registered without a Handler, onReceive runs on the main thread.
     */
    class DataReceiver extends BroadcastReceiver {
        private void showTip(int tipResId) {
            Toast.makeText(RealizeActivity.this, tipResId, Toast.LENGTH_SHORT).show();
        }

        // 删除晒感悟
        private void deleteFriendResult(Intent intent) {
            // A missing result defaults to 0, so it is treated as a failed delete.
            byte result = intent.getByteExtra("result", (byte) 0);
            switch (result) {
            case 0:// 删除失败
                showTip(R.string.share_delete_fail);
                break;
            case 1:// 删除成功
                int shareId = intent.getIntExtra("share_id", 0);
                boolean finded = false;
                // The loop breaks right after remove, so the for-each loop does not go on over a
                // changed list. Nothing happens if the share is not among the loaded rows.
                for (ShareInfo info : data) {
                    if (shareId == info.getShareId()) {
                        finded = true;
                        data.remove(info);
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

        // 晒感悟标记
        private void shareMarkResult(Intent intent) {
            int shareId = intent.getIntExtra("share_id", 0);
            // Result codes 0 to 5 each show a tip, and any other code is ignored. Codes 1, 2, 4
            // and 5 re-read the loaded rows.
            byte result = intent.getByteExtra("result", (byte) 0);
            switch (result) {
            case 0:// 标记失败
                showTip(R.string.share_mark_fail);
                break;
            case 1:// 标记成功
                // A successful mark also sends a fixed comment. elapsedRealtime serves as its id
                // and comment id 0 is used.
                sendShareCommentCmd(shareId, SystemClock.elapsedRealtime(), 0, "喜爱这个感悟！");
                showTip(R.string.share_mark_success);
                refreshShowView();
                break;
            case 2:// 取消标记
                showTip(R.string.share_cancle_mark);
                refreshShowView();
                break;
            case 3:// 晒感悟不存在
                showTip(R.string.share_not_exist);
                break;
            case 4:// 添加点赞失败
                showTip(R.string.share_add_fail);
                refreshShowView();
                break;
            case 5:// 取消点赞失败
                showTip(R.string.share_cancle_fail);
                refreshShowView();
                break;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 晒感悟列表
            if (action.equals(Consts.Action.REALIZE_LIST)) {
                // A page of fewer than 6 rows means the server has no more, so pull-up load is
                // turned off.
                if (intent.getIntExtra("num", 0) < 6) {
                    listRealize.setPullLoadEnable(false);
                } else {
                    listRealize.setPullLoadEnable(true);
                }
                boolean firstLoad = intent.getBooleanExtra("status", false);
                // "status" true marks a first-page reply, sent as arg1 1 so refreshData replaces
                // the list.
                handler.obtainMessage(UPTADE_HANDLER_ID, firstLoad ? 1 : 0, 0).sendToTarget();
            } else if (action.equals(Consts.Action.SHARE_MARK)) {
                shareMarkResult(intent);
            } else if (action.equals(Consts.Action.TCP_NET_ERROR) || action.equals(Consts.Action.TCP_SEND_FAIL)) {
                showTip(R.string.net_error);
            } else if (action.equals(Consts.Action.SHARE_DELETE)) {
                deleteFriendResult(intent);
                // The progress dialog opened by sendDeleteShareCmd is closed whether the delete
                // succeeded or failed.
                cancelProgressDialog();
            } else if (intent.getAction().equals(Consts.Action.NOTIFICATIONCOUNT)) {
                handler.sendEmptyMessage(NOTICE_MESSAGE);
            }
        }
    }

    // ShareInfo adapter 回调 加载下一页
    @Override
    public void loadNextData() {
        // Tries the next local page first. The server is asked only when the provider has no more
        // rows, starting from the stored sync start.
        List<ShareInfo> list = realizeListData.list(6, data.size());
        if (list != null && list.size() > 0) {
            data.addAll(list);
            bindViews();
        } else {
            loadRealizeList(Config.Sync.getRealizeStart(this));
        }
    }

    private void loadRealizeList(long startId) {
        Intent intent = new Intent(Consts.Action.SERVICE);
        // The reply arrives as a REALIZE_LIST broadcast. start_id 0 is used for a fresh first
        // page.
        intent.putExtra("command", Consts.CommandSend.REALIZE_LIST_SEND);
        intent.putExtra("start_id", startId);
        sendAppBroadcast(intent);
    }

    // ShareInfo adapter 回调 晒感悟标记
    public void sendShareMarkCmd(int shareId, byte myScore) {
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.SHARE_MARK_SEND);
        intent.putExtra("share_id", shareId);
        // The service's reply arrives as a SHARE_MARK broadcast.
        intent.putExtra("my_score", myScore);
        sendAppBroadcast(intent);
    }

    // 晒感悟评论
    private void sendShareCommentCmd(int shareId, long id, int commentId, String content) {
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.SHARE_COMMENT_SEND);
        intent.putExtra("share_id", shareId);
        intent.putExtra("id", id);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("content", content);
        sendAppBroadcast(intent);
    }

    // PullToRefreshListView 回调 下拉刷新
    @Override
    public void onRefresh() {
        // The sync state is reset before requesting from 0. The loaded rows are redrawn at once,
        // and the REALIZE_LIST reply with status true later replaces them.
        Config.Sync.initRealizeInfoConfig(RealizeActivity.this);
        loadRealizeList(0);
        refreshShowView();
    }

    // PullToRefreshListView 回调 上拉刷新
    @Override
    public void onLoadMore() {
        // Always asks the server from the stored start. If no local page remains, loadNextData
        // sends a second request with that same start.
        loadRealizeList(Config.Sync.getRealizeStart(this));
        loadNextData();
    }

    // ShareInfo adapter 回调 晒感悟删除
    public void deleteDialog(final int shareId) {
        // Only the positive button sends the delete. The negative button just closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.progress_tip).setMessage(R.string.ensure_delete_share)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDeleteShareCmd(shareId);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消按钮
                    }
                }).create().show();
    }

    // 删除晒感悟
    private void sendDeleteShareCmd(int shareId) {
        // The dialog stays up until a SHARE_DELETE reply reaches the receiver.
        showProgress(R.string.requesting);
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.SHARE_DELETE_SEND);
        intent.putExtra("share_id", shareId);
        sendAppBroadcast(intent);
    }

    private void sendAppBroadcast(Intent intent) {
        // setPackage limits delivery to receivers in this app, including the service listening for
        // Consts.Action.SERVICE.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void showProgress(int messageResId) {
        // A single dialog is created lazily and reused, and later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(RealizeActivity.this, 30000,
                    getString(R.string.net_instability), getString(R.string.progress_tip),
                    getString(messageResId));
        } else {
            progressDialog.setMessage(getString(messageResId));
        }
        progressDialog.show();
    }

    private void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void showCount() {
        MsgDataProvider provider = new MsgDataProvider(RealizeActivity.this);
        int count = provider.newCount();
        // A count above 99 shows "99+": 150 gives "99+" and 7 gives "7". A count of 0 hides the
        // badge.
        if (count != 0) {
            txtNewMsg.setVisibility(View.VISIBLE);
            if (count > 99) {
                txtNewMsg.setText("99+");
            } else {
                txtNewMsg.setText("" + count);
            }
        } else {
            txtNewMsg.setVisibility(View.GONE);
            txtNewMsg.setText("");
        }
    }

    public void GetBindAlertDialog(final String unresaon) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        // The text is parsed with Html.fromHtml, so tags in it render as formatting. The dialog
        // has no buttons and is closed by cancelling it.
        dialog.setTitle(R.string.progress_tip).setMessage(Html.fromHtml(unresaon)).create().show();
    }

}
