/*
 * Lets the user describe a recorded video (type 2) or a set of photos (other types), pick labels
 * and, when pushing to the industry edition, a classification, a bound account and up to five
 * related products, then queues the share for background upload. onCreate reads the launching
 * intent's extras, builds the views and broadcasts a request for the classification list. Replies
 * arrive through DataReceiver, which is registered in onStart and unregistered in onStop, while
 * `handler` runs all work that comes back from background threads, timers and share callbacks on
 * the main thread. onReleaseBtnClick copies or renames the media files, stores a ShareQueue row
 * and reloads ShareUpload. onDestroy saves or clears the per-user draft depending on `needSave`.
 */
package com.cytelor.abm.activity.share;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.google.gson.Gson;
import com.syrario.core.PacketDigest;
import com.syrario.core.VideoPlayManager;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.adapter.PhotoPublishAdapter;
import com.cytelor.abm.adapter.ShareVideoLabelAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.data.provider.ShareQueueDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.pojo.Classification;
import com.cytelor.abm.pojo.ConcatProduct;
import com.cytelor.abm.pojo.SaveShareInfoStuats;
import com.cytelor.abm.pojo.ShareQueue;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.share.FileUtils;
import com.cytelor.abm.share.ShareUpload;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.SaveObjectUtils;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.ShareUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.util.bitmap.BitmapUtil;
import com.cytelor.abm.widget.MultiLineChooseLayout;
import com.cytelor.abm.widget.MyGridView;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.util.GetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own touch listener (hides the keyboard), share-platform callback target, click
 * listener for the selected-product slots and listener for the push Yes/No radio group.
 */
public class VideoShareActivity extends BaseActivity implements View.OnTouchListener, PlatformActionListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * 照相
     */
    private final static int GET_CAMERA_IMAGE = 5;
    
    /**
     * 从上传管理界面进入
     */
    public final static int FROM_UPLOAD_MANAGER = 1;
    
    /**
     * 返回分享界面
     */
    private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;
    
    /**
     * 返回图片选择界面
     */
    private final static int RESULT_PHOTO_DELETE = 4;
    
    /**
     * 操作进度条
     */
    private final static int HANDLER_PROGRESS = 11;
    
    /**
     * 提示消息
     */
    private final static int HANLDER_TIP = 10;
    
    /**
     * 分享图标
     */
    private final static int HANDLER_ICON = 12;
    
    /**
     * 图片准备完毕
     */
    private final static int HANDLER_PHOTO = 13;
    
    /**
     * 播放时间更新ID
     */
    private final static int PLAY_TIME_HANDLER_ID = 14;
    
    /**
     * 产品List列表
     */
    private List<ConcatProduct.DetailBean> concatProductList;
    /**
     * Names of the entries in concatProductList, in the same order, so a position in flowLayout is
     * also an index into concatProductList.
     */
    private List<String> contcatList;
    /** 关联产品相关 **/
    private TextView tv_concat_no_find;
    /**
     * Shows the product names from contcatList; its click callback adds or removes products from
     * selectConcatProductList.
     */
    private MultiLineChooseLayout flowLayout;
    /**
     * tv_concat1 to tv_concat5 show selectConcatProductList entries 0 to 4 in order; a slot is
     * visible only while its entry exists, and clicking it removes that entry.
     */
    private TextView tv_concat1;
    private TextView tv_concat2;
    private TextView tv_concat3;
    private TextView tv_concat4;
    private TextView tv_concat5;
    /**
     * Starts a product search for the text in etxtAccount; results come back as a
     * CONCAT_PRODUCT_LIST broadcast.
     */
    private Button btn_concat;
    
    private EditText etxtAccount;
    
    /**
     * Products chosen for the industry push: at most 5, no repeated IDs. They are sent as
     * comma-joined IDs by getSelectProductIds.
     */
    private List<ConcatProduct.DetailBean> selectConcatProductList;
    /** 产品List列表结束 **/
    
    
    private byte type;//类型
    /**
     * For a video, the cover image path: decoded for the preview and copied to a timestamped file
     * on release. For photos, it is only passed into the saved draft.
     */
    private String photoUrl;//图片地址
    /**
     * Last picture_url returned by the preview screen; a non-empty value adds that cached image to
     * selectedPhotos.
     */
    private String photoPath = "";
    /**
     * Source clip, used both for playback and as the input to convertVideo.
     */
    private String videoUrl;
    /**
     * Output path for convertVideo, fixed in initCommon. The converted file is what gets copied
     * into the upload queue.
     */
    private String destVideoUrl;//录制视频存储地址
    
    /**
     * Set from the intent and written back into the description box in getParams_2, and again in
     * onStart when the flag is 25.
     */
    private String description;//描述
    
    /**
     * 视频录制时长
     */
    private int recordTime;
    
    /**
     * 已播放时长
     */
    private int playTime = 0;
    
    /**
     * 录制时摄像头方向
     */
    private int cameraPosition;
    
    /**
     * Cover bitmap size, stored on the queue entry; both stay 0 when no cover was decoded,
     * including every photo share.
     */
    private int width;
    private int height;
    
    /**
     * 选中的图片
     */
    private ArrayList<String> selectedPhotos;
    
    /**
     * Scrolled down programmatically for photo shares in onStart.
     */
    private ScrollView scrollView;
    private TextView txtTitle;
    private ImageView imgCover;
    private ImageView imgPlay;
    private TextView txtRecordTime;
    private EditText etxtVideoName;
    private MyGridView gridLabel;
    private MyGridView gridPhoto;
    
    /**
     * Holds the cover, play button and surface; visible only for type 2.
     */
    private FrameLayout videoLayout;
    /**
     * Non-null only while a clip is on screen. onVideoPlayClick creates it, and playOver hides it
     * and sets it back to null so the next click can play again.
     */
    private SurfaceView videoSurface;
    /**
     * A single player created in initCommon, reused through reset() on each play and released in
     * onDestroy.
     */
    private MediaPlayer mp;
    
    private SurfaceHolder surfaceHolder;
    
    
    private ShareVideoLabelAdapter labelAdapter;
    /**
     * Wraps photoBitmapList itself, so additions to that list appear after notifyDataSetChanged.
     */
    private PhotoPublishAdapter photoAdapter;
    
    /**
     * Labels chosen in gridLabel, at most 3, joined with commas for the queue entry.
     */
    private List<String> labelList;
    
    /**
     * 图片列表
     */
    private List<Bitmap> photoBitmapList = new ArrayList<Bitmap>();
    
    /**
     * 图片加载批次，只接收最新一次加载的结果
     */
    private int loadGeneration = 0;
    
    /**
     * 是否从上传管理 1-是 其他-不是
     */
    private int from;
    
    /**
     * The four platform icons switch to their "on" drawables when HANDLER_ICON reports a finished
     * share.
     */
    private ImageView imgShareSinaWeibo;
    
    private ImageView imgShareQqWeibo;
    
    private ImageView imgShareQqZone;
    
    private ImageView imgShareWeixin;
    
    /**
     * 进度提示框
     */
    private MyProgressDialog progressDialog;
    
    /**
     * 接收数据的广播
     */
    private DataReceiver dataReceiver;
    
    /**
     * Non-null only while the playback clock is ticking; endTimer cancels it and sets it back to
     * null.
     */
    private Timer timer;
    
    /**
     * radbtnAll and radbtnParts are kept mutually exclusive by onPushAllClick and
     * onPushPartsClick, not by a RadioGroup.
     */
    private RadioButton radbtnAll;
    private RadioButton radbtnParts;
    
    private RadioButton radbtnYes;
    private RadioButton radbtnNo;
    /**
     * Shown only to Master users (initPushTypeUi).
     */
    private RelativeLayout layoutPushType;//推送类型布局
    private UserDataProvider userData;
    private UserInfo userInfo;
    private int myUserId;
    
    /**
     * 是否推送至行业版
     */
    private RadioGroup rg_pushselect;
    
    /**
     * spinner lists classification names from `detail`; spinner_uid lists the bound accounts from
     * bindInfos, position for position.
     */
    private Spinner spinner, spinner_uid;
    /**
     * 分享类别的spinner
     */
    private Spinner spinnermessage;
    private ArrayAdapter<String> arr_adapter;
    private ArrayAdapter<String> arr_adapter1;
    private ArrayAdapter<String> arr_adapter2;
    
    /**
     * 选中的绑定uid
     **/
    private int selectuid;
    /**
     * data_list holds classification names and data_list1 holds bound user names; showSpinner
     * rebuilds both each time.
     */
    private List<String> data_list;
    private List<String> data_list1;
    /**
     * ID of the chosen classification. It stays 0 until the classification spinner reports a
     * selection, and a push release is refused while it is not positive.
     */
    private int pushClassifyId;
    private int shareClassifyId = 0;
    /**
     * Re-created in onResume together with bindInfos, so the account list is read again each time
     * the screen comes back.
     */
    private BindInfoDataProvider bindProvider;
    private List<BindInfo>bindInfos;//绑定信息
    /**
     * 1 = push to the industry edition, 0 = not. It starts from the intent extra (default 1),
     * decides whether getClassify auto-checks Yes, and is overwritten from the radio buttons on
     * release.
     */
    private byte pushIndustry = 1;//推送至行业版或者其他
    /**
     * Last share-category position; a different position clears the found and selected products.
     */
    private int lastposition = 0;
    /**
     * Bound id from Config.BindId, read again on every onStart.
     */
    private String uid;//选中的uid
    /**
     * Push detail panel (spinners and products), visible only while Yes is checked with a binding
     * present.
     */
    private LinearLayout ll_push;//当选为推送至行业版的时候
    
    /**
     * Set to false only after a successful queue insert, so saveShareStatus clears the draft
     * instead of saving it.
     */
    private boolean needSave=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps depend on order: views first, then intent extras (they write into views and
        // set `type`), then initCommon (reads `type`, creates userData and photoAdapter), before
        // the push UI and the cover or photos are shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video);
        
        findViews();
        getParams_2();
        initCommon();
        initPushTypeUi();
        attachEditEvents();
        
        showCoverAndType();
        showRecordTime();
        // The reply is a LIST_CLASSIFICATION broadcast, handled by getClassify through
        // DataReceiver.
        sendGetListClassify();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No fields are saved here; draft state is kept through saveShareStatus instead.
        super.onSaveInstanceState(outState);
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Only flag 0 (or no flag) replaces the photo list and reloads the thumbnails; other flags
        // just update `from`.
        super.onNewIntent(intent);
        from = intent.getIntExtra("flag", 0);
        if (from == 0) {
            selectedPhotos = intent.getStringArrayListExtra("selphotos");
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<String>();
            }
            showPhoto();
        }
    }
    
    @Override
    protected void onStart() {
        // Read again here so the spinner preselection and onCheckedChanged use the current
        // binding.
        uid = Config.BindId.getBindId(this);
        // Flag 25 forces push Yes and puts the intent description back into the text box.
        if (from == 25) {
            rg_pushselect.check(R.id.radbtnYes);
            etxtVideoName.setText(description);
        }
        registerDataReceiver();
        super.onStart();
        
        if (type == 1) {
            // Posting delays the scroll until the view has been laid out, so the 500-pixel offset
            // applies to the measured content.
            scrollView.post(new Runnable() {
                
                @Override
                public void run() {
                    scrollView.scrollTo(0, 500);
                }
            });
        }
    }
    
    @Override
    protected void onPause() {
        VideoPlayManager.instance().stopPlayVideo(this);
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        // Pairs with registerDataReceiver in onStart; a new receiver object is made on each start.
        unregisterDataReceiver();
        super.onStop();
    }
    
    private void findViews() {
    	// 关联产品
    	tv_concat_no_find = (TextView) findViewById(R.id.tv_concat_no_find);
    	tv_concat1 = (TextView) findViewById(R.id.tv_concat1);
        tv_concat2 = (TextView) findViewById(R.id.tv_concat2);
        tv_concat3 = (TextView) findViewById(R.id.tv_concat3);
        tv_concat4 = (TextView) findViewById(R.id.tv_concat4);
        tv_concat5 = (TextView) findViewById(R.id.tv_concat5);
        btn_concat = (Button) findViewById(R.id.btn_concat);
        etxtAccount = (EditText) findViewById(R.id.etxtAccount);
        flowLayout = (MultiLineChooseLayout) findViewById(R.id.flowLayout);
    	
    	txtTitle = (TextView) findViewById(R.id.title);
        imgCover = (ImageView) findViewById(R.id.imgCover);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
        etxtVideoName = (EditText) findViewById(R.id.etxtVideoRealize);
        gridLabel = (MyGridView) findViewById(R.id.gridLabel);
        gridPhoto = (MyGridView) findViewById(R.id.gridPhoto);
        videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
        imgCover.setOnTouchListener(this);
        scrollView = (ScrollView) findViewById(R.id.setting_scrollview);
        
        imgShareSinaWeibo = (ImageView) findViewById(R.id.imgShareSinaWeibo);
        imgShareQqWeibo = (ImageView) findViewById(R.id.imgShareQqWeibo);
        imgShareQqZone = (ImageView) findViewById(R.id.imgShareQqZone);
        imgShareWeixin = (ImageView) findViewById(R.id.imgShareWeixin);
        radbtnAll = (RadioButton) findViewById(R.id.radbtnAll);
        radbtnParts = (RadioButton) findViewById(R.id.radbtnParts);
        
        radbtnYes = (RadioButton) findViewById(R.id.radbtnYes);
        radbtnNo = (RadioButton) findViewById(R.id.radbtnNo);
        layoutPushType = (RelativeLayout) findViewById(R.id.layoutPush);
        
        rg_pushselect = (RadioGroup) findViewById(R.id.rg_pushselect);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_uid = (Spinner) findViewById(R.id.spinner_uid);
        spinnermessage = (Spinner) findViewById(R.id.spinnermessage);
        ll_push = (LinearLayout) findViewById(R.id.ll_push);
    }
    
    private void initCommon() {
    	selectConcatProductList = new ArrayList<ConcatProduct.DetailBean>();
        labelList = new ArrayList<String>();
        labelAdapter = new ShareVideoLabelAdapter(this);
        photoAdapter = new PhotoPublishAdapter(this, photoBitmapList);
        gridLabel.setAdapter(labelAdapter);
        gridLabel.setOnItemClickListener(listener);
        userData = new UserDataProvider(this);
        // For type 1 the title is replaced with the picture string; the layout's title is kept
        // otherwise.
        if (type == 1) {
            txtTitle.setText(R.string.picture_realize);
        }
        // Attached only after getParams_2, so the check() done there for pushIndustry 0 does not
        // fire onCheckedChanged.
        rg_pushselect.setOnCheckedChangeListener(this);
        destVideoUrl = FileManager.getDestShareVideoTmpPath();
        mp = new MediaPlayer();
    }
    
    private void initPushTypeUi() {
        myUserId = PacketDigest.instance().getUserId();
        userInfo = userData.getOwnInfo(myUserId);
        // A null user record hides the push-type block as well.
        if (userInfo != null && userInfo.getUserType() == UserTypes.Master.getValue()) {
            layoutPushType.setVisibility(View.VISIBLE);
            initBtnStatus();
        } else {
            layoutPushType.setVisibility(View.GONE);
        }
    }
    
    private void initBtnStatus() {
        radbtnParts.setChecked(false);
        radbtnAll.setChecked(true);
    }
    
    private void getParams_2() {
        // Defaults: type 0, time 0, flag 0, push_industry 1; a missing photo list becomes an empty
        // list so later code can call size() and add().
        type = getIntent().getByteExtra("type", (byte) 0);
        recordTime = getIntent().getIntExtra("time", 0);//获取时长信息
        photoUrl = getIntent().getStringExtra("photo");//获取照片信息
        videoUrl = getIntent().getStringExtra("video_url");//获取录制视频的临时存储地址
        from = getIntent().getIntExtra("flag", 0);//获取是否是从上传管理界面发过来的，上传管理界面发来了一个flag为1的Int型
        description = getIntent().getStringExtra("description");
        etxtVideoName.setText(description);
        pushIndustry = getIntent().getByteExtra("push_industry", (byte) 1);
        // Selecting No here happens before the checked-change listener exists, so no bind prompt
        // or spinner setup runs.
        if (pushIndustry == 0) {
            rg_pushselect.check(R.id.radbtnNo);
        }
        selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<String>();
        }
    }
    
    private void attachEditEvents() {
    	// 关联产品事件
    	tv_concat1.setOnClickListener(this);
        tv_concat2.setOnClickListener(this);
        tv_concat3.setOnClickListener(this);
        tv_concat4.setOnClickListener(this);
        tv_concat5.setOnClickListener(this);
        
        // Caps the description at 512 units as measured by StringUtils.strLen. An edit that goes
        // over restores the text from just before it and puts the cursor at the end; the restored
        // text passes the check, so the re-entrant setText does not loop.
        etxtVideoName.addTextChangedListener(new TextWatcher() {
            String beforeName;
            
            @Override
            public void onTextChanged(CharSequence name, int start, int before, int count) {
                if (StringUtils.strLen(name.toString()) > 512) {
                    etxtVideoName.setText(beforeName);
                    Editable ea = etxtVideoName.getText();
                    Selection.setSelection(ea, ea.length());
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeName = s.toString();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        btn_concat.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Nothing is sent for a blank search. The request carries the chosen bound uid and
                // the share-category position, which is why a category change clears the product
                // results.
                if (!TextUtils.isEmpty(etxtAccount.getText().toString().trim()))
                    ShareOperate.sendConcatProductList(v.getContext(),selectuid,spinnermessage.getSelectedItemPosition(), etxtAccount.getText().toString());
            }
        });
    }
    
    private void showCoverAndType() {
        // Type 2 shows the video block with its cover; every other type shows the photo grid.
        if (type == 2) {
            gridPhoto.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            // decodeFile gives null for a missing or unreadable file, and showCover then falls
            // back to a default image.
            Bitmap coverBitmap = BitmapFactory.decodeFile(photoUrl);
            showCover(coverBitmap);
        } else {
            gridPhoto.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            showPhoto();
        }
    }
    
    /**
     * 显示添加的图片
     */
    public void showPhoto() {
        // Starts a fresh background decode, then binds the adapter over the list that decode
        // fills.
        gridPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
        loading();
        gridPhoto.setAdapter(photoAdapter);
        gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count is the extra cell after the photos and opens
                // the add dialog; any other cell opens PhotoWallActivity, whose result is handled
                // as RESULT_PHOTO_DELETE.
                if (position == selectedPhotos.size()) {
                    createDialog();
                } else {
                    Intent intent = new Intent(VideoShareActivity.this, PhotoWallActivity.class);
                    intent.putExtra("ID", position);
                    intent.putStringArrayListExtra("selphotos", selectedPhotos);
                    startActivityForResult(intent, RESULT_PHOTO_DELETE);
                    // 删除图片
                }
            }
        });
    }


    private void loading() {
        // Decodes every selected path into photoBitmapList off the main thread and also writes
        // each scaled bitmap to FileManager2.getBpFilePath(path); onReleaseBtnClick renames those
        // files and share() reads the first one. Each call bumps loadGeneration, so bitmaps from
        // an older, still-running load are dropped when they reach the main thread.
        photoBitmapList.clear();
        final int generation = ++loadGeneration;
        // Snapshot, because selectedPhotos can be replaced or appended on the main thread while
        // this thread iterates.
        final List<String> paths = new ArrayList<String>(selectedPhotos);
        new Thread(new Runnable() {//开启一个新线程解析路径的照片

            @Override
            public void run() {
                for (String path : paths) {
                    try {
                        // A path that throws IOException is skipped and the loop goes on with the
                        // next one.
                        final Bitmap bm = BitmapUtil.revitionImageSize(path);//重新设置图片的大小
                        if (bm != null) {
                            // Both the add and the later HANDLER_PHOTO go through the same handler
                            // queue, so the list grows before the adapter is notified.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation == loadGeneration) {
                                        photoBitmapList.add(bm);//加入bitmap列表中
                                    }
                                }
                            });
                            //将bitmap文件写入到本地文件内
                            FileManager2.saveImageBitmapToPath(bm, FileManager2.getBpFilePath(path));
                            handler.sendEmptyMessage(HANDLER_PHOTO);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Sent even when nothing decoded, so an emptied list still refreshes the grid.
                handler.sendEmptyMessage(HANDLER_PHOTO);
            }
        }).start();
    }
    
    /**
     * 显示封面
     * 
     * @param coverBitmap
     */
    private void showCover(Bitmap coverBitmap) {
        // Stretches the cover to screen width and keeps its aspect ratio. Example: a 640x480 cover
        // on a 1080-pixel-wide screen gets height 1080*480/640 = 810. The multiplication comes
        // before the division so integer math keeps the precision.
        if (coverBitmap != null) {
            width = coverBitmap.getWidth();
            height = coverBitmap.getHeight();
            
            DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
            ViewGroup.LayoutParams lp = imgCover.getLayoutParams();
            lp.width = dm.widthPixels;
            lp.height = lp.width * coverBitmap.getHeight() / coverBitmap.getWidth();
            imgCover.setLayoutParams(lp);
            
            imgCover.setImageBitmap(coverBitmap);
        } else {
            // No bitmap means width and height keep their earlier values, 0 unless set before.
            imgCover.setImageResource(BitmapManager.getDefaultShareAvatar(this, type));
        }
    }
    
    /**
     * 在页面显示视频时长信息
     */
    private void showRecordTime() {
        // Formats whole seconds as mm:ss without an hours field: 125 gives "02:05", and 3725 gives
        // "62:05".
        int s = recordTime % 60;
        int m = recordTime / 60;
        String time = (m > 9 ? "" + m : "0" + m) + ":" + (s > 9 ? "" + s : "0" + s);
        txtRecordTime.setText(time);
    }
    
    @SuppressWarnings("deprecation")
    public void onVideoPlayClick(View view) {
        // Ignored while a clip is already showing. The surface takes the cover's layout params so
        // it fills the same area.
        if (videoSurface == null) {
            imgCover.setVisibility(View.GONE);
            imgPlay.setVisibility(View.GONE);
            videoSurface = (SurfaceView) findViewById(R.id.surfaceView);
            videoSurface.setVisibility(View.VISIBLE);
            videoSurface.setLayoutParams(imgCover.getLayoutParams());
            videoSurface.setOnTouchListener(this);
            surfaceHolder = videoSurface.getHolder();
            // SurfaceListener attaches the player's display only when the surface is created,
            // which happens after playVideo below has already started the player.
            surfaceHolder.addCallback(new SurfaceListener());
            playVideo();
        }
    }
    
    private void playVideo() {
        // reset() returns the reused player to idle so a new data source can be set after an
        // earlier playback.
        mp.reset();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Log.e("err", "one");
        try {
            mp.setDataSource(videoUrl);
            Log.e("err", "one2");
            Log.e("err", "one3");
            // prepare() is synchronous and blocks the main thread until the clip is ready.
            mp.prepare();
            Log.e("err", "one4");
        } catch (IOException e) {
            Log.e("err", "one6");
            // The clip can't be read: the cover comes back instead of starting an unprepared player.
            playOver();
            return;
        }
        
        mp.start();
        // Starts the one-second clock that updates txtRecordTime through PLAY_TIME_HANDLER_ID.
        startTimer();
        if (mp.isPlaying()) {
            Log.e("err", "one7");
        }
        Log.e("err", "one5");
        // On completion the cover returns and the clock stops. The listener is set after start().
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                playOver();
                endTimer();
            }
        });
    }
    
    private void createProgressDialog() {
        // One dialog is reused: later calls only reset its timeout and message before showing it
        // again.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this,
                    90000,
                    getString(R.string.share_timeout_error),
                    getString(R.string.progress_tip),
                    getString(R.string.progress_share));
        } else {
            progressDialog.setTimeout(90000);
            progressDialog.setMessage(getString(R.string.progress_share));
        }
        progressDialog.show();
    }
    
    private void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.tv_concat1:
            selectConcatProductList.remove(0);
            showSelectConcatProduct();
            break;
        case R.id.tv_concat2:
            selectConcatProductList.remove(1);
            showSelectConcatProduct();
            break;
        case R.id.tv_concat3:
            selectConcatProductList.remove(2);
            showSelectConcatProduct();
            break;
        case R.id.tv_concat4:
            selectConcatProductList.remove(3);
            showSelectConcatProduct();
            break;
        case R.id.tv_concat5:
            selectConcatProductList.remove(4);
            showSelectConcatProduct();
            break;
        
        default:
            break;
        }
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Yes with no bound id is undone. The group is set back to No with the listener detached
        // so this method does not run again, the draft is saved, and the bind dialog opens. With a
        // binding, the panel opens and selectuid starts from the bound uid (parsed as an integer).
        if (checkedId == R.id.radbtnYes) {
            if (StringUtils.isEmpty(Config.BindId.getBindId(this))) {
                canclePush();
                // Detached so that check(No) does not call back into this method.
                rg_pushselect.setOnCheckedChangeListener(null);
                rg_pushselect.check(R.id.radbtnNo);
                rg_pushselect.setOnCheckedChangeListener(this);
                // Saves the current draft before the binding dialog takes the user elsewhere.
                saveShareStatus();
                GetAlertDialog.GetBindAlertDialog(this, 17);
            } else {
                selectuid = Integer.parseInt(uid);
                ll_push.setVisibility(View.VISIBLE);
                showSpinner();
            }
        } else {
            ll_push.setVisibility(View.GONE);
        }
    }
    
    private void startTimer() {
        // Starting at -1 makes the first tick, which runs at once, show 0. The daemon timer then
        // adds one each second and posts only while playTime < recordTime. With recordTime 3 it
        // shows 0, 1 and 2, then stops posting while still counting. If a timer already exists,
        // only the counter is reset.
        playTime = -1;
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                
                @Override
                public void run() {
                    playTime++;
                    if (playTime < recordTime) {
                        handler.sendEmptyMessage(PLAY_TIME_HANDLER_ID);
                    }
                }
            }, 0, 1000);
        }
    }
    
    private void endTimer() {
        if (timer != null) {
            // Cancelling and setting the field to null lets the next startTimer create a fresh
            // Timer.
            timer.cancel();
            timer = null;
        }
    }
    
    private void showTime() {
        // Shows hours only when there are any: 125 gives "02:05", and 3725 gives "01:02:05".
        if (txtRecordTime != null) {
            long hours = playTime / 3600;
            long minutes = (playTime / 60) % 60;
            long seconds = playTime % 60;
            
            StringBuffer buffer = new StringBuffer();
            if (hours > 0) {
                buffer.append(numberFormat(hours));
                buffer.append(":");
            }
            buffer.append(numberFormat(minutes));
            buffer.append(":");
            buffer.append(numberFormat(seconds));
            
            txtRecordTime.setText(buffer.toString());
        }
    }
    
    private String numberFormat(long num) {
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
    }
    
    /**
     * 点击发布到服务器按钮
     * 
     * @param view
     * @throws UnsupportedEncodingException
     */
    public void onReleaseBtnClick(View view) throws UnsupportedEncodingException {
        // Checks the description, converts or collects the media, builds a ShareQueue row and
        // hands it to the uploader. Early returns happen on a rejected description, a failed
        // conversion, no photos, or a push without classification or account.
        String descriptionStr = etxtVideoName.getText().toString();
        if (type == 2) {
            // Encodes the recording orientation in the description: camera position 0 appends
            // "^90", 1 appends "^270", and any other value appends nothing.
            cameraPosition = getIntent().getIntExtra("camera_position", 0);//获取录制时视频的方向
            if (cameraPosition == 0) {
                descriptionStr += "^90";
            } else if (cameraPosition == 1) {
                descriptionStr += "^270";
            }
        }

        // The description check applies only when pushing to the industry edition; the error text
        // depends on photo or video.
        if (radbtnYes.isChecked() && CommonUtil.isNotShareVideoname(descriptionStr)) {
            if (type == 1) {
                Toast.makeText(this, R.string.photo_description_err, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.video_description_err, Toast.LENGTH_SHORT).show();
            }
        } else {
            // 行业版创建部分
            byte pushType = 1;//推送类别
            // If neither radio button is checked, pushIndustry keeps the value from the intent.
            if (radbtnYes.isChecked()) {
                pushIndustry = 1;
            } else if (radbtnNo.isChecked()) {
                pushIndustry = 0;
            }
            
            StringBuilder label = new StringBuilder();
            // Uses a fixed default label when none were picked; otherwise for example "a,b,c".
            label.append(labelList.isEmpty() ? "随拍" : TextUtils.join(",", labelList));
            
            if (type == 2) {
                // A negative status aborts the release with no message and nothing queued.
                int status = PacketDigest.instance().convertVideo(videoUrl, destVideoUrl);
                if (status < 0) {
                    return;
                }
            }
            
            StringBuilder photo = null;
            String pl = "";
            String vl = "";
            int totalSize = 0;
            // Inserted before the extension so each release gets new file names: "cover.jpg"
            // becomes "cover.<millis>.jpg". The paths need a '.' for lastIndexOf to find.
            String rstr = "." + System.currentTimeMillis();
            if (type == 2) {
                int token = photoUrl.lastIndexOf(".");
                pl = photoUrl.substring(0, token) + rstr + photoUrl.substring(token);
                
                token = destVideoUrl.lastIndexOf(".");
                vl = destVideoUrl.substring(0, token) + rstr + destVideoUrl.substring(token);
                File pFile = new File(photoUrl);
                File vFile = new File(destVideoUrl);
                totalSize += pFile.length();
                totalSize += vFile.length();
                // The cover and converted video are copied, not moved, into timestamped files; the
                // sizes are summed before copying.
                FileManager.copyFile(pFile, FileManager2.getBpFile(pl));
                FileManager.copyFile(vFile, FileManager2.getBpFile(vl));
            } else {
                // Photo shares need at least one photo; otherwise a message is shown and nothing
                // is queued.
                int photoSize = selectedPhotos.size();
                if (photoSize == 0) {
                    Toast.makeText(this, R.string.share_photo_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                photo = new StringBuilder();
                //遍历本地图片，
                for (int i = 0; i < photoSize; i++) {
                    // Works on the scaled copies that loading() wrote. Each is renamed to a
                    // timestamped name (so the old path no longer exists afterwards), its size is
                    // added first, and the new path is appended with ';'.
                    String oPath = FileManager2.getBpFilePath(selectedPhotos.get(i));
                    int token = oPath.lastIndexOf(".");
                    String nPath = oPath.substring(0, token) + rstr + oPath.substring(token);
                    photo.append(nPath);
                    photo.append(";");
                    File oFile = new File(oPath);
                    totalSize += oFile.length();
                    oFile.renameTo(new File(nPath));
                    
                }
                if (photo.length() > 0) {
                    // Drops the trailing ';', so two photos give "a.<millis>.jpg;b.<millis>.jpg".
                    photo.setLength(photo.length() - 1);
                }
            }
            
            ShareQueue shareQueue = new ShareQueue();
            shareQueue.setTag(label.toString());
            shareQueue.setDescription(descriptionStr);
            shareQueue.setType(type);
            // Type 1 stores the ';'-joined photo list with an empty cover; other types store the
            // copied cover and video paths.
            if (type == 1) {
                shareQueue.setCoverUrl("");
                shareQueue.setContent(photo.toString());
            } else {
                shareQueue.setCoverUrl(FileManager2.getBpFilePath(pl));
                shareQueue.setContent(FileManager2.getBpFilePath(vl));
            }
            shareQueue.setPlayTime(recordTime);
            shareQueue.setProgress(0);
            shareQueue.setTotalSize(totalSize);
            // New entries start with progress 0, upload status 1, status 1, and the current time
            // as both created and last-upload time.
            shareQueue.setUploadStatus((byte) 1);
            shareQueue.setStatus((byte) 1);
            shareQueue.setLastUploadTime(System.currentTimeMillis());
            shareQueue.setCreateTime(System.currentTimeMillis());
            shareQueue.setWidth(width);
            shareQueue.setHeight(height);
            shareQueue.setPushType(pushType);
            shareQueue.setPushIndustry(pushIndustry);
            if (pushIndustry == 1) {
                /** 代表选择了行业分类或者分享的平台存在问题 **/
                if (selectuid <= 0 || pushClassifyId <= 0) {
                    Toast.makeText(this, R.string.share_error, Toast.LENGTH_SHORT).show();
                    sendGetListClassify();
                    return;
                } else {
                    // The share category is stored 1-based: the first spinner item is saved as 1.
                    shareQueue.setShareClassify(spinnermessage.getSelectedItemPosition() + 1);
                    shareQueue.setIndustryClassify(pushClassifyId);
                    shareQueue.setBindUid(selectuid);
                    shareQueue.setConcatProductId(getSelectProductIds());
                }
            }
            
            ShareQueueDataProvider sqdata = new ShareQueueDataProvider(this);
            sqdata.addShareQueue(shareQueue);
            // Makes the uploader read the queue again so the new row is picked up.
            ShareUpload.instance(this).reloadQueue();
            
            // 通知上传管理，刷新上传队列
            if (from == FROM_UPLOAD_MANAGER) {
                // When opened from the upload manager, the caller gets RESULT_OK; otherwise the
                // share manager screen is started.
                setResult(RESULT_OK, null);
            } else {
                Intent intent = new Intent(VideoShareActivity.this, ShareManagerActivity.class);
                startActivity(intent);
            }
            // Cleared before finish() so onDestroy removes the saved draft instead of saving this
            // one.
            needSave=false;
            finish();
        }
    }
    
    private String getSelectProductIds() {
        // Joins selected product IDs with commas, for example "12,34"; with no selection it
        // returns an empty string.
        String s = "";
        if (selectConcatProductList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (ConcatProduct.DetailBean bean : selectConcatProductList) {
                sb.append(bean.getID() + ",");
            }
            sb.setLength(sb.length() - 1);
            s = sb.toString();
        }
        return s;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 获取应用分享平台信息
        bindProvider = new BindInfoDataProvider(this);
        bindInfos = bindProvider.list();
    }
    
    private void createDialog() {
        // Item 0 takes a photo; item 1 opens PhotoChooseActivity with the current list, started
        // without requesting a result.
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setItems(new String[]{"拍照", "从手机选择"}, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                        case 0:
                            photo();
                            break;
                        case 1:
                            Intent i = new Intent(VideoShareActivity.this, PhotoChooseActivity.class);
                            i.putStringArrayListExtra("selphotos", selectedPhotos);
                            startActivity(i);
                            break;
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
    
    /**
     * 拍照
     */
    private void photo() {
        // Parent folders are created first so the camera app can write to EXTRA_OUTPUT.
        File file = new File(FileManager.getSharePhotoTmpPath());
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));// 如果不设置EXTRA_OUTPUT,
        // getData()将返回一个Bitmap
        startActivityForResult(intent, GET_CAMERA_IMAGE);
    }

    private void previewPicture() {
        // Opens the captured photo in preview mode; its result comes back as
        // RETURN_SHARE_VIDEO_ACTIVITY.
        Intent intent = new Intent(this, PictureHandleActivity.class);
        intent.putExtra("entry", 1);//开启预览模式
        intent.putExtra("picture_path", FileManager.getSharePhotoTmpPath());
        intent.putExtra("picture_type", false);
        intent.putExtra("flag", true);
        startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request, including a cancelled camera capture.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
        // The chain is camera, then preview, then returnShareContent adds the photo, then
        // showPhoto reloads the grid.
        case GET_CAMERA_IMAGE:
            previewPicture();
            break;
        case RESULT_PHOTO_DELETE:
            // The photo wall's returned list replaces selectedPhotos only when an intent came
            // back.
            if (data != null) {
                selectedPhotos = data.getStringArrayListExtra("selphotos");
            }
            showPhoto();
            break;
        case RETURN_SHARE_VIDEO_ACTIVITY:
            returnShareContent(data);
            showPhoto();
            break;
        }
    }
    
    private void returnShareContent(Intent data) {
        // data is non-null here only because cancelled results return early; an empty picture_url
        // adds nothing.
        photoPath = data.getStringExtra("picture_url");
        if (!StringUtils.isEmpty(photoPath)) {
            selectedPhotos.add(FileManager2.getCacheImageFile(photoPath).getAbsolutePath());
        }
    }
    
    private void registerDataReceiver() {
        // Listens for upload results, classification lists and product search results.
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.SHARE_RELEASE);
        filter.addAction(Consts.Action.LIST_CLASSIFICATION);
        filter.addAction(Consts.Action.CONCAT_PRODUCT_LIST);
        registerReceiver(dataReceiver, filter);
    }
    
    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }
    
    /**
     * 接收数据或者解码返回的数据
     */
    class DataReceiver extends BroadcastReceiver {
    	
        private void showTip(int tipId) {
            Toast.makeText(VideoShareActivity.this, tipId, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // SHARE_RELEASE result 1 shows success and calls FileUtils.deleteDir; result 0 (also
            // the default when missing) shows failure; other values are ignored.
            String action = intent.getAction();
            if (action.equals(Consts.Action.SHARE_RELEASE)) {
                byte result = intent.getByteExtra("result", (byte) 0);
                switch (result) {
                case 0:
                    showTip(R.string.share_fail);
                    break;
                case 1:
                    showTip(R.string.share_success);
                    FileUtils.deleteDir();
                    break;
                }
            } else if (action.equals(Consts.Action.LIST_CLASSIFICATION)) {//接收从服务器发过来的数据
                String json = intent.getStringExtra("classification");
                getClassify(json);
            } else if (action.equals(Consts.Action.CONCAT_PRODUCT_LIST)) {
                String json = intent.getStringExtra("concat");
                getConcatProductList(json);
            }
        }
    }
    
    /**
     * 获取产品信息
     * 
     * @param json
     *            解码的json信息
     */
    private void getConcatProductList(String json) {
        // Empty or unparsable JSON gives an empty list, which shows the "not found" label and
        // empties the flow layout.
        if (TextUtils.isEmpty(json)) {
            concatProductList = new ArrayList<ConcatProduct.DetailBean>();
        } else {
            Gson gson = new Gson();
            try {
                ConcatProduct concatProduct = gson.fromJson(json, ConcatProduct.class);
                concatProductList = concatProduct.getDetail();
            } catch (Exception e) {
                concatProductList = new ArrayList<ConcatProduct.DetailBean>();
            }
        }
        if (concatProductList.size() > 0) {
            tv_concat_no_find.setVisibility(View.GONE);
        } else {
            tv_concat_no_find.setVisibility(View.VISIBLE);
        }
        showFlowLayout();
    }
    
    private void showFlowLayout() {
        // Rebuilt in the same order as concatProductList so a flow-layout position indexes it
        // directly.
        contcatList = new ArrayList<String>();
        contcatList.clear();
        if (concatProductList.size() > 0) {
            for (ConcatProduct.DetailBean detail : concatProductList) {
                contcatList.add(detail.getName());
            }
        }
        flowLayout.setList(contcatList);
        flowLayout.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {
            
            @Override
            public void onItemClick(int position, String text) {
                // When a name is checked, it is added unless its ID is already selected or 5 are
                // already chosen; in the second case the check is undone and a notice shown. When
                // unchecked, the entry with that ID is removed.
                boolean positionCheck = flowLayout.getPositionCheck(position);
                if (positionCheck) {
                    boolean flag = true;
                    for (int i = 0; i < selectConcatProductList.size(); i++) {
                        if (selectConcatProductList.get(i).getID() == concatProductList.get(position).getID()) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (selectConcatProductList.size() < 5) {
                            selectConcatProductList.add(concatProductList.get(position));
                        } else {
                            // 已选产品达到上限，取消该项选中
                            flowLayout.setIndexItemCancle(position);
                            Toast.makeText(VideoShareActivity.this, R.string.notice_count, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 产品已被选中
                        Toast.makeText(VideoShareActivity.this, R.string.notice_yet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Adding never lets an ID in twice, so at most one entry matches here.
                    for (int i = 0; i < selectConcatProductList.size(); i++) {
                        if (selectConcatProductList.get(i).getID() == concatProductList.get(position).getID()) {
                            selectConcatProductList.remove(i);
                        }
                    }
                }
                showSelectConcatProduct();
            }
        });
        
    }
    
    private void showSelectConcatProduct() {
        // Slot i shows selected entry i and the rest are hidden. A size above 5 changes nothing,
        // but the add path never allows more than 5.
        switch (selectConcatProductList.size()) {
        case 0:
            tv_concat1.setVisibility(View.INVISIBLE);
            tv_concat2.setVisibility(View.INVISIBLE);
            tv_concat3.setVisibility(View.INVISIBLE);
            tv_concat4.setVisibility(View.INVISIBLE);
            tv_concat5.setVisibility(View.INVISIBLE);
            break;
        case 1:
            tv_concat1.setText(selectConcatProductList.get(0).getName());
            tv_concat1.setVisibility(View.VISIBLE);
            tv_concat2.setVisibility(View.INVISIBLE);
            tv_concat3.setVisibility(View.INVISIBLE);
            tv_concat4.setVisibility(View.INVISIBLE);
            tv_concat5.setVisibility(View.INVISIBLE);
            break;
        case 2:
            tv_concat1.setText(selectConcatProductList.get(0).getName());
            tv_concat1.setVisibility(View.VISIBLE);
            tv_concat2.setText(selectConcatProductList.get(1).getName());
            tv_concat2.setVisibility(View.VISIBLE);
            tv_concat3.setVisibility(View.INVISIBLE);
            tv_concat4.setVisibility(View.INVISIBLE);
            tv_concat5.setVisibility(View.INVISIBLE);
            break;
        case 3:
            tv_concat1.setText(selectConcatProductList.get(0).getName());
            tv_concat1.setVisibility(View.VISIBLE);
            tv_concat2.setText(selectConcatProductList.get(1).getName());
            tv_concat2.setVisibility(View.VISIBLE);
            tv_concat3.setText(selectConcatProductList.get(2).getName());
            tv_concat3.setVisibility(View.VISIBLE);
            tv_concat4.setVisibility(View.INVISIBLE);
            tv_concat5.setVisibility(View.INVISIBLE);
            break;
        case 4:
            tv_concat1.setText(selectConcatProductList.get(0).getName());
            tv_concat1.setVisibility(View.VISIBLE);
            tv_concat2.setText(selectConcatProductList.get(1).getName());
            tv_concat2.setVisibility(View.VISIBLE);
            tv_concat3.setText(selectConcatProductList.get(2).getName());
            tv_concat3.setVisibility(View.VISIBLE);
            tv_concat4.setText(selectConcatProductList.get(3).getName());
            tv_concat4.setVisibility(View.VISIBLE);
            tv_concat5.setVisibility(View.INVISIBLE);
            break;
        case 5:
            tv_concat1.setText(selectConcatProductList.get(0).getName());
            tv_concat1.setVisibility(View.VISIBLE);
            tv_concat2.setText(selectConcatProductList.get(1).getName());
            tv_concat2.setVisibility(View.VISIBLE);
            tv_concat3.setText(selectConcatProductList.get(2).getName());
            tv_concat3.setVisibility(View.VISIBLE);
            tv_concat4.setText(selectConcatProductList.get(3).getName());
            tv_concat4.setVisibility(View.VISIBLE);
            tv_concat5.setText(selectConcatProductList.get(4).getName());
            tv_concat5.setVisibility(View.VISIBLE);
            break;
        
        default:
            break;
        }
    }
    
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Selection is kept on the label's TextView (setSelected) and mirrored in labelList; a
            // fourth label is refused with a notice.
            ShareVideoLabelAdapter.ViewHolder holder = (ShareVideoLabelAdapter.ViewHolder) view.getTag();
            String label = holder.txtLabel.getText().toString();
            if (holder.txtLabel.isSelected()) {
                holder.txtLabel.setSelected(false);
                labelList.remove(label);
            } else {
                if (labelList.size() >= 3) {
                    Toast.makeText(getApplicationContext(),
                            R.string.video_tag_number, Toast.LENGTH_SHORT).show();
                } else {
                    holder.txtLabel.setSelected(true);
                    labelList.add(label);
                }
            }
        }
    };
    
    public void onReturnBtnClick(View view) {
        // finish() leads to onDestroy, which saves the draft because needSave is still true.
        finish();
    }
    
    /**
     * Created on the main thread, so all posts and messages from the loader thread, the timer and
     * share callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message dismisses the progress dialog first, so an empty message with what 0
            // serves as "stop progress". HANDLER_PROGRESS dismisses it and then shows it again.
            cancelProgressDialog();
            switch (msg.what) {
            case HANLDER_TIP:
                // A tip carries either literal text in obj or a string resource ID in arg1.
                if (msg.obj != null) {
                    Toast.makeText(VideoShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VideoShareActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
                }
                break;
            
            case HANDLER_PROGRESS:
                createProgressDialog();
                break;
            case HANDLER_ICON:
                // obj is the platform name; the matching icon switches to its "on" image.
                if (msg.obj.toString().equals(SinaWeibo.NAME)) {
                    imgShareSinaWeibo.setImageResource(R.drawable.share_sina_img_on);
                } else if (msg.obj.toString().equals(TencentWeibo.NAME)) {
                    imgShareQqWeibo.setImageResource(R.drawable.share_tecent_img_on);
                } else if (msg.obj.toString().equals(QZone.NAME)) {
                    imgShareQqZone.setImageResource(R.drawable.share_qq_img_on);
                } else if (msg.obj.toString().equals(WechatMoments.NAME)) {
                    imgShareWeixin.setImageResource(R.drawable.share_wechat_img_on);
                }
                break;
            case HANDLER_PHOTO:
                photoAdapter.notifyDataSetChanged();//图片更新完成通知列表
                break;
            case PLAY_TIME_HANDLER_ID:
                showTime();
                break;
            }
            
        }
        
    };
    
    /**
     * 保存分享的信息
     */
    private void saveShareStatus() {
        // With needSave, writes a draft (type, media paths, description, photos, push flag) under
        // the user ID key in a store named by the user ID; otherwise writes null there to clear
        // it.
        if (needSave) {
            SaveShareInfoStuats save = new SaveShareInfoStuats();
            save.setType(type);
            save.setRecordTime(recordTime);
            save.setPhotoUrl(photoUrl);
            save.setVideoUrl(videoUrl);
            save.setFrom(from);
            save.setDescription(etxtVideoName.getText().toString());
            save.setSelectedPhotos(selectedPhotos);
            save.setPunshIndustry(rg_pushselect.getCheckedRadioButtonId() == R.id.radbtnYes ? (byte) 1
                    : (byte) 0);
            new SaveObjectUtils(this, myUserId + "").setObject(myUserId + "", save);
        } else {
            new SaveObjectUtils(this, myUserId + "").setObject(myUserId + "", null);
        }
    }
    
    @Override
    protected void onDestroy() {
        // The draft is saved before the timer stops and the player is released.
        saveShareStatus();
        endTimer();
        mp.release();
        super.onDestroy();
    }

    public void onPushAllClick(View view) {
        // Ignored when already checked; otherwise it checks this button and clears the other.
        if (!radbtnAll.isChecked()) {
            radbtnAll.setChecked(true);
            radbtnParts.setChecked(false);
        }
    }
    
    public void onPushPartsClick(View view) {
        if (!radbtnParts.isChecked()) {
            radbtnParts.setChecked(true);
            radbtnAll.setChecked(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes hide the soft keyboard.
        hideKeyboard();
        return super.onTouchEvent(event);
    }
    
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtVideoName.getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the cover or video surface still handles the event after the keyboard
        // is hidden.
        hideKeyboard();
        return false;
    }
    
    private void playOver() {
        // Does nothing unless a clip is showing. It brings back the cover and play button and
        // resets the label to the full recorded length.
        if (videoSurface != null) {
            videoSurface.setOnTouchListener(null);
            videoSurface.setVisibility(View.GONE);
            videoSurface = null;
            imgCover.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.VISIBLE);
            showRecordTime();
        }
    }

    private void initShareEvent() {
        // Sends each platform icon's click to share() with that platform's name.
        imgShareSinaWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(SinaWeibo.NAME);
            }
        });
        imgShareQqWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(TencentWeibo.NAME);
            }
        });
        imgShareQqZone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(QZone.NAME);
            }
        });
        imgShareWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(WechatMoments.NAME);
            }
        });
    }
    
    private void share(String platform) {
        // Needs a description, and for photos at least one photo. The progress dialog is shown
        // first, and any later tip message dismisses it through the handler. Photo shares send the
        // scaled copy of the first selected photo.
        if (TextUtils.isEmpty(etxtVideoName.getText())) {
            handler.obtainMessage(HANLDER_TIP, "请先输入描述").sendToTarget();
        } else {
            handler.sendEmptyMessage(HANDLER_PROGRESS);
            String imagePath;
            if (type == 2) {
                imagePath = photoUrl;
            } else {
                if (selectedPhotos.size() == 0) {
                    handler.obtainMessage(HANLDER_TIP, "请选择您要分享的图片").sendToTarget();
                    return;
                } else {
                    imagePath = FileManager2.getBpFilePath(selectedPhotos.get(0));
                }
            }
            ShareUtil.showOnekeyshare(this, platform, this, etxtVideoName.getText().toString(), imagePath, null);
        }
    }
    
    @Override
    public void onCancel(Platform platform, int action) {
        // What 0 matches no case; it only dismisses the progress dialog.
        handler.sendEmptyMessage(0);//stop the progress
    }
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // Action code 9 marks the platform icon and shows success; any other action only dismisses
        // the progress dialog.
        if (action == 9) {
            handler.obtainMessage(HANDLER_ICON, platform.getName()).sendToTarget();
            handler.obtainMessage(HANLDER_TIP, "分享成功").sendToTarget();//弹出提示
        } else {
            handler.sendEmptyMessage(0);//stop the progress
        }
    }
    
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // A missing WeChat client gets its own tip; every other error gets the generic failure
        // tip.
        if (t instanceof WechatClientNotExistException) {
            handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端").sendToTarget();
        } else {
            handler.obtainMessage(HANLDER_TIP, "分享失败").sendToTarget();
        }
    }

    private void sendGetListClassify() {//发送获取分类的广播
        // Sent to the service action with the classification command; the reply is handled by
        // getClassify.
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.LIST_CLASSIFICATION);
        sendBroadcast(intent);
    }
    
    /**
     * Classification entries from the last reply; spinner positions index this list.
     */
    private List<Classification.DetailBean> detail;
    
    /**
     * 解析分类数据
     * 
     * @param json
     *            分类数据
     */
    private void getClassify(String json) {
        // After a good parse, if a binding exists and pushIndustry is 1, it checks Yes. That runs
        // onCheckedChanged, which fills the spinners now that `detail` is set. Empty or bad JSON
        // leaves an empty list.
        if (TextUtils.isEmpty(json)) {
            detail = new ArrayList<Classification.DetailBean>();
        } else {
            Gson gson = new Gson();
            try {
                Classification classification = gson.fromJson(json, Classification.class);
                detail = classification.getDetail();
                if (!StringUtils.isEmpty(Config.BindId.getBindId(this)) && pushIndustry == 1) {
                    rg_pushselect.check(R.id.radbtnYes);
                }
            } catch (Exception e) {
                detail = new ArrayList<Classification.DetailBean>();
            }
        }
    }

    /*********************************************/
    /** 以下为设置Apply(申请合作)相关 **/
    /*********************************************/
    private void showSpinner() {
        // 定义下拉列表所要显示的数据
        data_list = new ArrayList<String>();//数据保存区
        // Rebuilds the three spinners (classifications, bound accounts, share categories) from
        // `detail`, bindInfos and a fixed array, preselects the current bound account and wires
        // selection callbacks that keep pushClassifyId, selectuid and the product lists in step.
        if (detail != null && detail.size() != 0) {//当分类不为空的时候
            data_list.clear();
            for (Classification.DetailBean classification : detail) {//添加分类的名称
                data_list.add(classification.getName());
            }
        }
        data_list1 = new ArrayList<String>();
        if (bindInfos != null && bindInfos.size() != 0) {
            data_list1.clear();
            for (BindInfo bindInfo : bindInfos) {
                data_list1.add(bindInfo.getUserName());
            }
        }
        // 定义Adapter
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(R.layout.drop_down_item);
        // 定义Adapter1
        arr_adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list1);
        arr_adapter1.setDropDownViewResource(R.layout.drop_down_item);
        // 定义下拉列表里所要显示的数组
        arr_adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.spingarr));
        arr_adapter2.setDropDownViewResource(R.layout.drop_down_item);
        // 设置Adapter
        spinner.setAdapter(arr_adapter);
        spinner_uid.setAdapter(arr_adapter1);
        spinnermessage.setAdapter(arr_adapter2);
        
        // Preselects the binding whose uid matches the stored bind id; if none matches, the first
        // stays selected.
        for (int i = 0; bindInfos != null && i < bindInfos.size(); i++) {
            if (bindInfos.get(i).getUid().equals(uid)) {
                spinner_uid.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long id) {
                // The position is in `detail` order because data_list was built from it.
                pushClassifyId = detail.get(postion).getID();
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                
            }
        });
        spinner_uid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long id) {
                // Parses the chosen binding's uid as an integer for the queue entry.
                selectuid = Integer.parseInt(bindInfos.get(postion).getUid());
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                
            }
        });
        
        spinnermessage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long id) {
                // The first call at position 0 matches lastposition 0 and clears nothing. A real
                // category change empties the found products and the selection, since searches are
                // tied to a category.
                if (lastposition != postion) {
                    if (concatProductList != null) {
                        concatProductList.clear();
                        showFlowLayout();
                    }
                    if (selectConcatProductList != null) {
                        selectConcatProductList.clear();
                        showSelectConcatProduct();
                    }
                    lastposition = postion;
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                
            }
        });
        
    }
    
    private void canclePush() {
        // Sets No with the listener detached so onCheckedChanged does not run.
        rg_pushselect.setOnCheckedChangeListener(null);
        rg_pushselect.check(R.id.radbtnNo);
        rg_pushselect.setOnCheckedChangeListener(this);
    }
    
    /**
     * Only surface creation matters: it binds the player's output to this surface.
     */
    private class SurfaceListener implements SurfaceHolder.Callback {
        
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
        
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mp.setDisplay(surfaceHolder);
        }
        
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
