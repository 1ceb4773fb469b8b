/*
 * Shows one picture and lets the user drag, pinch-zoom and rotate it, and optionally apply image
 * filters from a grid. onCreate reads the intent and sizes the views. It then loads the bitmap
 * into mOriginalBitmap, either by copying a local image into a content-hashed cache file or by
 * requesting a network image. It computes a fitted display size and adds a ZoomView that draws
 * inside a 5000px container centred on the screen. Filter taps go through applyFilter and
 * setupFilters into AsyncTasks that write mPreparedBitmap and hand it to ZoomView, with mBlocking
 * turning away taps while one runs. The button either saves the filtered result and returns its
 * url, or inserts the original into the system gallery.
 */
package com.cytelor.abm.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jingling.lib.filters.Filter;
import cn.jingling.lib.filters.FilterFactory;
import cn.jingling.lib.filters.GlobalFilter;
import cn.jingling.lib.filters.OneKeyFilter;
import cn.jingling.lib.filters.PartialFilter;
import cn.jingling.lib.filters.detection.FaceDetectionStatus;
import cn.jingling.lib.filters.detection.FaceDetectorResults;
import cn.jingling.lib.filters.onekey.CameraSelf2;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.codec.DigestUtils;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.DensityUtil;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

/**
 * 图片预览、滤镜处理
 *
 */
public class PictureHandleActivity extends BaseActivity {
    //来源页面 图片选择
    public static final int ENTRY_FROM_PICTRUE_SELECTOR = 1;
    //来源页面 聊天内容页面
    public static final int ENTRY_FROM_CHAT = 2;
    // filter 图片
    private static int[] FILTER = {R.drawable.filter_0, R.drawable.filter_1,
            R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4, R.drawable.filter_5,
            R.drawable.filter_6, R.drawable.filter_7, R.drawable.filter_8,
            R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11,
            R.drawable.filter_12, R.drawable.filter_13, R.drawable.filter_14,
            R.drawable.filter_15, R.drawable.filter_16, R.drawable.filter_17, R.drawable.filter_18,
            R.drawable.filter_19, R.drawable.filter_20, R.drawable.filter_21, R.drawable.filter_22};
    // filter 效果tag
    private static String[] FILTER_TAG = {"", "clfugu", "ctianmei", "clvivid", "cllomo", "clrixi",
            "clweimei", "justsmooth", "cmeibai", "cmenghuan", "cqingxin", "clrise", "clwalden",
            "clhefe", "clfuguscenery", "cllomoscenery", "cqiuse", "clfood1", "clfood2", "clfood3", "clfood4", "clfood5",
            "clfood6"};

    // filter 效果名
    private static String[] FILTER_NAME = {
            "原图", "复古", "甜蜜", "暮色",
            "神秘", "森女", "女神", "柔肤",
            "嫩白", "梦幻", "清新", "流年",
            "沉静", "午后", "复古", "Lomo",
            "秋色", "鲜美", "热情", "冷酒", "咖啡",
            "下午茶", "大餐"};

    /**
     * Labels that setupFilters routes to FilterFactory.createOneKeyFilter; applyFilter then runs
     * the filter on a copy of the original in applyOneKeyFilter.
     */
    private static final String[] ONE_KEY_LABELS = {
            "whitebalance", "usm", "fliphorizontal", "flipvertical", "rotateclockwise", "rotatecounter",
            "black_eye", "liu_nian", "hei_bai", "dianapath", "hui_yi", "lomopath", "lou_guang", "louguang2",
            "shi_guang", "qiu_se", "lv_ye_xian_zong", "lan_diao", "shen_lan", "meng_huan", "chuan_yue", "hdr",
            "fu_gu", "ni_hong", "zheng_pian", "qing_xin", "xian_huo", "dan_se_zi", "su_miao",
            "ri_zhao", "tang_shui_pian", "xuan_guang", "piao_xue", "fan_huang", "lomo", "wei_mei", "mei_bai",
            "fen_nen", "ke_ren", "zi_ran"};

    /**
     * Also routed to the one-key path. These 22 entries are exactly the non-empty entries of
     * FILTER_TAG, so every grid tap other than the first goes through applyOneKeyFilter.
     */
    private static final String[] ONE_KEY_LIVE_LABELS = {
            "clfugu", "ctianmei", "clvivid", "cllomo", "clrixi", "clweimei", "justsmooth", "cmeibai",
            "cmenghuan", "cqingxin", "clrise", "clwalden", "clhefe", "clfuguscenery", "cllomoscenery", "cqiuse",
            "clfood1", "clfood2", "clfood3", "clfood4", "clfood5", "clfood6"};

    /**
     * Labels for setupGlobalFilter, which creates, sets up and applies the filter at level 50
     * inside its own AsyncTask.
     */
    private static final String[] GLOBAL_LABELS = {
            "smoothskin", "eyeenlargeauto", "brightness", "contrast", "saturation", "betterskin", "sharpen"};

    /**
     * Labels for which setupFilters creates a filter through createRealsizeFilter; applyFilter
     * then passes a copy of the original to applyRealsizeFilter.
     */
    private static final String[] REALSIZE_LABELS = {
            "rsclfood1", "rsclenhance"};

    /**
     * Labels for setupPartialFilter, which prepares a working copy and asks the user by toast to
     * pick one or two points.
     */
    private static final String[] PARTIAL_LABELS = {
            "thin", "eyeenlarge", "whelkremove", "blackeyeremove", "redeyeremove", "crop", "backgroundblur"};

    /**
     * Six labels for the beautify path; the count matches the six rows of BEAUTIFY_DEGREE.
     */
    private static final String[] AUTOBEAUTIFY_LABELS = {
            "0", "1", "2", "3", "4", "5"};

    /**
     * Each row holds four degree values that applyBeautifyFilter passes to
     * CameraSelf2.applyBeautify, selected by its row index pos.
     */
    private static final int[][] BEAUTIFY_DEGREE = {
            {
                    //Level 1
                    0, 0, 0, 0,
            },
            {
                    //Level 2
                    20, 20, 30, -12,
            },
            {
                    //Level 3
                    25, 25, 40, -5,
            },
            {
                    //Level 4
                    35, 35, 50, 2,
            },
            {
                    //Level 5
                    50, 50, 60, 13,
            },
            {
                    //Level 6
                    70, 70, 70, 20,
            }
    };

    /**
     * Laid out by initFilter as a single row with one column per entry of FILTER.
     */
    private GridView mFilterList;
    /**
     * Decoded source image. It is never modified by filters, which all work on copies. It is
     * recycled in onDestroy, and also when a late network result replaces a placeholder.
     */
    private Bitmap mOriginalBitmap;
    /**
     * Output of the most recent filter. Each filter task recycles the previous one before
     * replacing it, and the confirm button saves this bitmap.
     */
    private Bitmap mPreparedBitmap;
    /**
     * Current filter instance. releaseFilter releases and clears it before each new filter is set
     * up.
     */
    private Filter mFilter;
    /**
     * Set in onPreExecute and cleared in onPostExecute of every filter task; while true,
     * applyFilter returns at once.
     */
    private boolean mBlocking;
    /**
     * Tag of the filter currently shown. An empty tag means the original, and tapping the shown
     * tag again is ignored. A non-empty tag is prefixed to the saved file name.
     */
    private String mTag = FILTER_TAG[0];
    /**
     * Returned by each CameraSelf2.applyBeautify call and passed back into the next one.
     */
    private FaceDetectionStatus mFaceDetectionStatus;
    /**
     * Single results object reused across every beautify call.
     */
    private FaceDetectorResults mFaceDetectorResults = new FaceDetectorResults();
    private Button btnSaveOrEnsure;//保存按钮
    private MyProgressDialog progressDialog;//图片加载进度框
    /**
     * One of the ENTRY_FROM_* values; initPreview picks the loader and button from it and finishes
     * on any other value.
     */
    private int entryFrom;//进入页面
    private boolean showFilter;//显示滤镜列表标识
    // 图片路径
    private String picturePath;
    // 图片名称
    private String pictureUrl;
    // 图片来源标识
    private boolean isLocalImage;
    // 图片旋转角度
    private int pictrueDegree;
    // 屏幕宽度 px
    private int screenWidth;
    // 屏幕高度 px
    private int screenHeight;
    // 装放图片容器
    private RelativeLayout layoutImgContainer;
    // 相对布局
    private RelativeLayout layoutRoot;
    // 相对布局
    private RelativeLayout layoutHead;
    // 原始图片宽度
    private int originalWidth;
    // 原始图片高度
    private int originalHeight;
    //图片按比例放缩，可以显示完全
    private int picWidth;
    /**
     * picWidth and picHeight are the current on-screen size of the image. initImageView sets them
     * to the fitted size, and the zoom methods scale them.
     */
    private int picHeight;
    //touch手势的起点坐标
    private int start_x, start_y;
    //容器的长和宽
    private final int CONTAINER_SIZE = 5000;
    //放大图片的最大倍数
    private final int ZOOM_OUT_TIMES = 5;
    //手势放大倍数
    private final float ZOOM_OUT_SCALE = 1.25f;
    //手势缩小倍数
    private final float ZOOM_IN_SCALE = 0.8f;
    //手势起始点之间的长度
    private float beforeLenght;
    //手势结束点之间的长度(时刻改变)
    private float afterLenght;
    //图片加载的状态
    private boolean isPictureLoadSuccess = true;
    //缓存文件管理
    private FileManager fileManager = FileManager.getInstance();
    //图片旋转角度
    private float rotateDegre;
    //绘制图片的父容器
    private ZoomView zoomView;

    /**
     * The call order matters. Views must be found before they are sized, and initPreview must fill
     * mOriginalBitmap before initImageView reads its size. ZoomView captures the bitmap and
     * picWidth/picHeight when addImageView creates it. Any failure path clears
     * isPictureLoadSuccess, so the dialog stays until a late network result or finish.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_handler);
        // 加载相关参数
        getExtras();
        // 加载屏幕宽度、高度 px
        getScreenSize();
        // 加载相关控件资源引用
        findViews();
        // 按照屏幕分辨率设置控件大小
        initViewLocation();
        // The grid adapter and click handler are set up even when showFilter is false and the
        // container stays hidden.
        initFilter();
        // 加载progress弹出框
        showProgressDialog();
        // 加载图片详情： 本地或网络
        initPreview();
        // 初始化图片大小
        initImageView();
        // 根据需要显示的图片，调整图片显示区域
        addImageView();
        //延迟加载Filter列表
        handler.postDelayed(delayFilter, 500);
        // 图片加载成功
        if (isPictureLoadSuccess) {
            // 关闭dialog
            pictureLoadSuccess();
        }
    }


    /**
     * Re-centres the oversized container on every resume. This is skipped when loading failed,
     * because there is no image to place.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // 图片存在
        if (isPictureLoadSuccess) {
            // 重置View位置
            resetLayoutContainer();
        }
    }

    /**
     * 显示Filter列表
     */
    Runnable delayFilter = new Runnable() {
        @Override
        public void run() {
            // Runs 500ms after onCreate so the filter container has been measured. The top margin
            // is the screen height minus the measured height minus the status bar height, since
            // the content starts below the status bar. For example, 1920 - 200 - 60 gives a margin
            // of 1660. If the height is still 0, the estimate from initViewLocation stays.
            if (showFilter) {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                View viewFilter = findViewById(R.id.filter_container);
                int filterHeight = viewFilter.getMeasuredHeight();
                if (filterHeight > 0) {
                    RelativeLayout.LayoutParams filterParams = (RelativeLayout.LayoutParams) viewFilter
                            .getLayoutParams();
                    filterParams.setMargins(0, screenHeight - filterHeight - statusBarHeight, 0, 0);
                    viewFilter.setLayoutParams(filterParams);
                    int zoomHeight = getResources().getDrawable(R.drawable.zoom_is)
                            .getIntrinsicHeight();
                }
            }
        }
    };

    /**
     * 重置容器位置
     */
    private void resetLayoutContainer() {
        // The layout call is delayed so it comes after the view tree's own pending layout of the
        // new content.
        handler.postDelayed(delayLayout, 700);
    }

    /**
     * 重置容器位置
     */
    Runnable delayLayout = new Runnable() {
        @Override
        public void run() {
            // Centres the 5000px square on the screen. With a screen of 1080x1920 the bounds are
            // left -1960, top -1540, right 3040 and bottom 3460, so the container's centre lands
            // on the screen centre at (540, 960).
            layoutImgContainer.layout((screenWidth - CONTAINER_SIZE) / 2,
                    (screenHeight - CONTAINER_SIZE) / 2,
                    (screenWidth + CONTAINER_SIZE) / 2,
                    (screenHeight + CONTAINER_SIZE) / 2);
        }
    };

    /**
     * 取得页面传递参数
     */
    private void getExtras() {
        // 本地图片路径
        picturePath = getIntent().getStringExtra("picture_path");
        // 图片类型：true为Uri，false为文件路径
        isLocalImage = getIntent().getBooleanExtra("picture_type", false);
        // 图片url
        pictureUrl = getIntent().getStringExtra("picture_url");
        // 来源页面
        entryFrom = getIntent().getIntExtra("entry", 0);
        // Filters are never shown for a picture opened from a chat, whatever the flag says.
        showFilter = getIntent().getBooleanExtra("flag", false);
        if (entryFrom == ENTRY_FROM_CHAT) {
            showFilter = false;
        }
    }

    /**
     * 加载屏幕宽度、高度等信息
     */
    private void getScreenSize() {
        // Pixel sizes used by all the fitting, centring and drag-limit arithmetic below.
        DisplayMetrics displayMetrics = AndroidUtil.getDisplayMetrics(this);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 加载相关控件资源引用
     */
    private void findViews() {
        // These references are used by initViewLocation, initFilter and the button setup, so this
        // must run first.
        layoutImgContainer = (RelativeLayout) findViewById(R.id.imgContainer);
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        layoutHead = (RelativeLayout) findViewById(R.id.layout_head);
        btnSaveOrEnsure = (Button) findViewById(R.id.btnSave);
        mFilterList = (GridView) findViewById(R.id.filter_list);
    }

    /**
     * 隐藏按钮
     */
    private void showButton() {
        // Sets the button INVISIBLE, which keeps its layout space. showEnsureButton and
        // showSaveButton make it visible again right after this in initPreview.
        btnSaveOrEnsure.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置控件位置
     */
    private void initViewLocation() {
        // 设置头布局高宽
        ViewGroup.LayoutParams headParams = layoutHead.getLayoutParams();
        // The head is pinned to the screen width, while the root below is enlarged to
        // CONTAINER_SIZE.
        headParams.width = screenWidth;
        layoutHead.setLayoutParams(headParams);
        int zoomHeight = getResources().getDrawable(R.drawable.zoom_is).getIntrinsicHeight();
        // Initial guess for the filter strip position: the top margin is the screen height minus
        // (thumbnail height + 15sp label + 50px). For example, 1920 - (150 + 45 + 50) = 1675.
        // delayFilter later corrects it using the measured height.
        if (showFilter) {
            // 设置Filter布局高宽
            int filterHeight = getResources().getDrawable(R.drawable.filter_0)
                    .getIntrinsicHeight();
            int nameHeight = DensityUtil.sp2px(this, 15);
            View viewFilter = findViewById(R.id.filter_container);
            viewFilter.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams filterParams = (RelativeLayout.LayoutParams) viewFilter
                    .getLayoutParams();
            filterParams.width = screenWidth;
            filterParams.setMargins(0, screenHeight - (filterHeight + nameHeight + 50), 0, 0);
            viewFilter.setLayoutParams(filterParams);
        }
        // 设置容器高宽
        ViewGroup.LayoutParams rootParams = layoutRoot.getLayoutParams();
        // The root is made 5000x5000 so a zoomed or dragged image has room to be drawn well past
        // the screen edges.
        rootParams.width = CONTAINER_SIZE;
        rootParams.height = CONTAINER_SIZE;
        layoutRoot.setLayoutParams(rootParams);
    }

    /**
     * 设置filter列表控件
     */
    private void initFilter() {
        // The column width is the first thumbnail's width, which assumes all thumbnails share its
        // size.
        int filterWidth = getResources().getDrawable(R.drawable.filter_0).getIntrinsicWidth();
        mFilterList.setColumnWidth(filterWidth);
        // One column per filter makes the grid a single horizontal row.
        mFilterList.setNumColumns(FILTER.length);

        // This cast requires the grid's parent to be a LinearLayout.
        LinearLayout.LayoutParams filterParams = (LinearLayout.LayoutParams) mFilterList
                .getLayoutParams();
        int paddingWidth = DensityUtil.dip2px(this, 2);
        // Width = (thumbnail width + 2dp) * 23 + 10. With a 120px thumbnail and 2dp = 6px, that is
        // 126 * 23 + 10 = 2908px.
        filterParams.width = (filterWidth + paddingWidth) * FILTER.length + 10;
        mFilterList.setLayoutParams(filterParams);
        mFilterList.setAdapter(new FilterAdapter());
        mFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes FILTER_TAG, which is parallel to FILTER and FILTER_NAME (23
                // entries each), so index 0 restores the original.
                applyFilter(FILTER_TAG[position]);
            }

        });
    }

    /**
     * 加载等待dialog
     */
    private void showProgressDialog() {
        progressDialog = new MyProgressDialog(this, 30 * 1000, "图片加载失败", "提示", "图片加载中……");
        progressDialog.show();
    }

    /**
     * 关闭等待dialog
     */
    private void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 图片加载失败
     */
    private void pictureLoadFailure() {
        // 关闭dialog
        cancelProgressDialog();
        // Clearing this flag makes onCreate skip pictureLoadSuccess and onPostResume skip the
        // container reset.
        isPictureLoadSuccess = false;
        // If the storage card is unavailable, the activity stays open with a toast; otherwise it
        // shows a toast and finishes.
        if (!AndroidUtil.isSDCardExists()) {
            Toast.makeText(this, "手机存储卡不可用", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 图片加载成功
     */
    private void pictureLoadSuccess() {
        // 关闭dialog
        cancelProgressDialog();
    }

    /**
     * Chooses the loader and button by entry. Any other entry value finishes the activity, but
     * onCreate still runs its remaining steps with a null bitmap.
     */
    private void initPreview() {
        if (entryFrom == ENTRY_FROM_PICTRUE_SELECTOR) { // 来源于图片选择器
            // 读取、保存临时图片
            loadTmpPicture();
            // 隐藏按钮
            showButton();
            // 设置监听事件：确定按钮
            showEnsureButton();
        } else if (entryFrom == ENTRY_FROM_CHAT) { // 来源于聊天页面
            // 从服务器上读取图片
            loadNetPicture();
            // 隐藏按钮
            showButton();
            // 设置监听事件：保存按钮
            showSaveButton();
        } else {
            // finish only schedules the close, so return is needed to skip the rest of this
            // method.
            finish();
            return;
        }
    }

    /**
     * 确定按钮
     */
    private void showEnsureButton() {
        // Shows the confirm button and sets its click handler.
        btnSaveOrEnsure.setVisibility(View.VISIBLE);
        btnSaveOrEnsure.setText("确 定");
        btnSaveOrEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a filter active, the filtered bitmap is saved under the tag followed by the
                // cached url (for example "clfugu" + url). The new name is returned, and the
                // activity stays open if saving throws. With no filter, the cached url from
                // loadTmpPicture is returned unchanged.
                if (mTag.length() != 0) {
                    pictureUrl = mTag + pictureUrl;
                    try {
                        fileManager.savePicture(mPreparedBitmap, pictureUrl, screenWidth);
                    } catch (Exception ex) {
                        LogUtil.e("save filter img", ex);
                        Toast.makeText(PictureHandleActivity.this, "图片处理失败",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The caller receives the url of the picture to use under the "picture_url" extra.
                setResult(RESULT_OK, new Intent().putExtra("picture_url", pictureUrl));
                finish();
            }
        });
    }

    /**
     * 保存按钮：图片保存到本地相册
     */
    private void showSaveButton() {
        // Shows the save button and sets its click handler.
        btnSaveOrEnsure.setVisibility(View.VISIBLE);
        btnSaveOrEnsure.setText("保 存");
        btnSaveOrEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when savePictureToLocalAlbum reports success; a failure
                // shows nothing.
                if (savePictureToLocalAlbum())
                    Toast.makeText(getApplicationContext(), "图片已保存到相册", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载图片到cache，显示图片
     */
    private void loadTmpPicture() {
        // 图片md5
        String fileSign = null;
        // The MD5 of the file's bytes becomes the cache key, so the same image content always maps
        // to the same cached picture url.
        ContentResolver resolver = getContentResolver();
        // For a content Uri, the bytes are read through the resolver, and the file path for the
        // rotation lookup comes from queryPathWithUri.
        if (isLocalImage) { // Uri
            try {
                Uri tmpUri = Uri.parse(picturePath);
                fileSign = DigestUtils.md5Hex(resolver.openInputStream(tmpUri));
            } catch (Exception e) {
                LogUtil.e("loadTmpPicture " + e.getMessage());
            }
            // The angle returned by readPictureDegree is passed to savePicture along with the
            // bitmap.
            pictrueDegree = AndroidUtil.readPictureDegree(queryPathWithUri(picturePath));
        } else { // 文件路径
            try {
                FileInputStream fs = new FileInputStream(picturePath);
                fileSign = DigestUtils.md5Hex(fs);
            } catch (Exception e) {
                LogUtil.e("loadTmpPicture " + e.getMessage());
            }
            pictrueDegree = AndroidUtil.readPictureDegree(picturePath);
        }

        // 生成Url
        if (StringUtils.isEmpty(fileSign)) {
            // An empty digest means the source could not be read, so nothing is cached.
            pictureLoadFailure();
        } else {
            // pictureUrl now names the cached copy. It is what the confirm button returns when no
            // filter is applied.
            pictureUrl = fileManager.getLocalPictureUrl(fileSign);
            // 图片缓存
            try {
                if (isLocalImage) {
                    mOriginalBitmap = fileManager.savePicture(resolver, Uri.parse(picturePath),
                            pictureUrl, screenHeight, pictrueDegree, 0);
                } else {
                    mOriginalBitmap = fileManager.savePicture(picturePath, pictureUrl, screenWidth,
                            pictrueDegree);
                }
            } catch (Exception e) {
                LogUtil.e("loadTmpPicture " + e.getMessage());
                pictureLoadFailure();
                return;
            }
            // savePicture may return null without throwing; that is treated as a failed load too.
            if (mOriginalBitmap == null) {
                pictureLoadFailure();
            }
        }
    }

    /**
     * 加载网络图片
     */
    private void loadNetPicture() {
        // loadImageAsyn may return a bitmap at once, or null with the callback invoked later. The
        // callback recycles whatever is in mOriginalBitmap, such as the placeholder, stores the
        // result and posts message 0. MHandler then refreshes the view on the main thread, where
        // the handler was created.
        mOriginalBitmap = ImageLoader.instance().loadImageAsyn(pictureUrl, 0,
                new ImageLoader.ImageCallback() {
                    @Override
                    public void loadImage(String url, Bitmap bitmap) {
                        if (bitmap == null) {
                            pictureLoadFailure();
                        } else {
                            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                                mOriginalBitmap.recycle();
                            }
                            mOriginalBitmap = bitmap;
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
        // With no immediate bitmap, a placeholder is shown. The failure flag keeps the progress
        // dialog up until refreshPictue closes it.
        if (mOriginalBitmap == null) {
            mOriginalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blackdot);
            isPictureLoadSuccess = false;
        }
    }

    /**
     * Holds the activity only weakly, so a message still pending after the activity is gone is
     * dropped instead of keeping it alive.
     */
    private static class MHandler extends Handler {

        WeakReference<PictureHandleActivity> outerClass;

        MHandler(PictureHandleActivity activity) {
            outerClass = new WeakReference<PictureHandleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PictureHandleActivity activity = outerClass.get();
            if (activity != null) {
                // The message's what value is ignored; the handler only checks whether a bitmap
                // arrived.
                if (activity.mOriginalBitmap == null) {
                    activity.pictureLoadFailure();
                } else {
                    activity.refreshPictue();
                }
            }
        }
    }

    private Handler handler = new MHandler(this);

    /**
     * 添加图片，当需要将图片显示时候使用
     */
    private void addImageView() {
        // ZoomView reads mOriginalBitmap and the fitted size in its constructor, so this must
        // follow initPreview and initImageView.
        zoomView = new ZoomView(this);
        layoutImgContainer.addView(zoomView);
    }

    /**
     * 初始该控件大小；若图片小于屏幕，则显示图片大小；若图片大于屏幕，则充满屏幕
     */
    private void initImageView() {
        if (mOriginalBitmap != null) {
            originalWidth = mOriginalBitmap.getWidth();
            picWidth = originalWidth;
            originalHeight = mOriginalBitmap.getHeight();
            picHeight = originalHeight;
            if (originalWidth > screenWidth || originalHeight > screenHeight) {
                int bound;
                boolean isWidthFit;
                // On a square screen, the longer side of the image decides which dimension is
                // fitted.
                if (screenWidth == screenHeight) {
                    bound = screenWidth;
                    isWidthFit = (originalHeight <= originalWidth);
                } else if (screenWidth * originalHeight > originalWidth * screenHeight) {
                    bound = screenHeight;
                    isWidthFit = false;
                } else {
                    bound = screenWidth;
                    isWidthFit = true;
                }

                if (isWidthFit) {
                    if (originalWidth > bound) {
                        picWidth = bound;
                        picHeight = (int) ((float) originalHeight * bound / originalWidth);
                    } else {
                        picWidth = originalWidth;
                        picHeight = originalHeight;
                    }
                } else {
                    if (originalHeight > bound) {
                        picWidth = (int) ((float) originalWidth * bound / originalHeight);
                        picHeight = bound;
                    } else {
                        picWidth = originalWidth;
                        picHeight = originalHeight;
                    }
                }
                // Extreme aspect ratios can truncate one side to 0, so both sides are kept at
                // least 1px.
                if (picWidth < 1) {
                    picWidth = 1;
                }
                if (picHeight < 1) {
                    picHeight = 1;
                }
            }
        }
    }

    /**
     * 根据Uri获取本地图片路径
     *
     * @param uri（eg：content://media/external/images/media/index或content:/media/external/images/media/index）
     */
    public String queryPathWithUri(String uri) {
        // Reads the DATA column of the first row for the Uri. It returns null for an empty uri, a
        // result with no rows, or any exception, which includes a null cursor. The cursor is
        // closed in every case.
        String picPath = null;
        if (!StringUtils.isEmpty(uri)) {
            ContentResolver resolver = getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(Uri.parse(uri), null, null, null, null);
                if (cursor.moveToFirst()) {
                    picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                LogUtil.e("queryPathWithUri uri=" + uri + " " + e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return picPath;
    }

    /**
     * 将图片保存到系统相册
     *
     * @return 是否保存成功
     */
    private boolean savePictureToLocalAlbum() {
        // 标识保存成功
        boolean flag = false;
        // Saves the original bitmap, not the filtered one. insertImage returns a content Uri
        // string, which is turned into a file path so a media-scan broadcast can be sent. The
        // result is true only when that path was found.
        if (mOriginalBitmap != null) {
            ContentResolver resolver = getContentResolver();
            String imageFile = MediaStore.Images.Media.insertImage(resolver, mOriginalBitmap, null,
                    null);
            if (!StringUtils.isEmpty(imageFile)) {
                String filePath = queryPathWithUri(imageFile);
                if (!StringUtils.isEmpty(filePath)) {
                    Uri localUri = Uri.fromFile(new File(filePath));
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            localUri);
                    this.sendBroadcast(localIntent);
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 后退按钮
     */
    public void onReturnBtnClick(View view) {
        finish();
    }

    /**
     * 放大图片
     */
    public void onZoomOut() {
        // Enlarges by 1.25x. The height is derived from the original aspect ratio rather than from
        // picHeight, so repeated steps do not drift. The integer division accepts a step only
        // while the new width stays under 5x the original. For example, with an original width of
        // 1000, 1080 becomes 1350, and 1350/1000 = 1 < 5.
        int w = (int) (picWidth * ZOOM_OUT_SCALE);
        int h = (int) (picWidth * ZOOM_OUT_SCALE * originalHeight / originalWidth);
        // 1、放大倍数不能大于5倍
        if (w / originalWidth < ZOOM_OUT_TIMES) {
            picWidth = w;
            picHeight = h;
            // Laying the view over the whole container again also discards any offset applied by
            // move, and invalidate makes onDraw re-centre the grown bounds.
            zoomView.layout(0, 0, CONTAINER_SIZE, CONTAINER_SIZE);
            zoomView.invalidate();
        }
    }

    /**
     * 缩小图片
     */
    public void onZoomIn() {
        // 2、不能再缩小
        if (picWidth * ZOOM_IN_SCALE < originalWidth * ZOOM_IN_SCALE + 1) {

        } else {
            // 3、最小缩放到40*40
            int w = (int) (picWidth * ZOOM_IN_SCALE);
            // Shrinking by 0.8x happens only when picWidth is at least about originalWidth + 1.25
            // (the guard above compares both sides scaled by 0.8). So an image already fitted down
            // to the screen cannot shrink further. For example, with an original width of 1000, a
            // width of 1250 shrinks to 1000, but 1000 does not shrink.
            int h = (int) (picWidth * ZOOM_IN_SCALE * originalHeight / originalWidth);
            // Sizes of 40px or less on either side are refused, but the view is still re-laid and
            // redrawn.
            if (w > MIN_WIDTH && h > MIN_WIDTH) {
                picWidth = w;
                picHeight = h;
            }
            zoomView.layout(0, 0, CONTAINER_SIZE, CONTAINER_SIZE);
            zoomView.invalidate();
        }
    }

    // 图片最小尺寸
    private static final int MIN_WIDTH = 40;

    /**
     * 旋转按钮点击事件
     */
    public void onRetateBtnClick(View view) {
        // Each tap adds 90 degrees with no wrap-around. onDraw rotates the canvas by this total
        // around the image centre.
        rotateDegre += 90;
        zoomView.invalidate();
    }

    /**
     * 刷新图片
     */
    private void refreshPictue() {
        // Runs once a late network image arrives. It closes the dialog, refits the size to the new
        // bitmap, rebuilds the drawable and re-centres the container.
        pictureLoadSuccess();
        showButton();
        initImageView();
        zoomView.reDraw();
        resetLayoutContainer();
    }

    @Override
    protected void onDestroy() {
        // Closes both dialogs, releases the filter and recycles both bitmaps before the base class
        // tears down.
        cancelProgressDialog();
        hideFilterProgressDialog();
        releaseFilter();
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
        }
        if (mPreparedBitmap != null && !mPreparedBitmap.isRecycled()) {
            mPreparedBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Only GlobalFilter and PartialFilter instances get a release call; any other filter is just
     * dropped.
     */
    private void releaseFilter() {
        if (mFilter != null) {
            if (mFilter instanceof GlobalFilter) {
                ((GlobalFilter) mFilter).release();
            }
            if (mFilter instanceof PartialFilter) {
                ((PartialFilter) mFilter).release();
            }
        }
        mFilter = null;
    }

    /**
     * Does nothing when no image is loaded, a filter task is running, or the same tag is tapped
     * again. The comparison ignores case.
     */
    private void applyFilter(String tag) {
        if (mOriginalBitmap == null || mBlocking || mTag.equalsIgnoreCase(tag)) {
            return;
        }

        mTag = tag;
        releaseFilter();
        // An empty tag shows the original again; the previous filter has already been released.
        if (tag.length() == 0) {
            setImageView(mOriginalBitmap);
            return;
        }

        // For global and partial labels this starts their own task; none of the branches below
        // then match, so nothing more happens here.
        setupFilters(tag, mOriginalBitmap);

        if (stringInArray(tag, ONE_KEY_LABELS) || stringInArray(tag, ONE_KEY_LIVE_LABELS)) {
            // OneKeyFilter process a copy of the original bitmap
            Bitmap bm = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
            applyOneKeyFilter(bm);
        } else if (stringInArray(tag, AUTOBEAUTIFY_LABELS)) {
            // Like the one-key case, the beautify and real-size paths get a mutable copy, so
            // mOriginalBitmap stays intact for later filters.
            Bitmap bm = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
            applyBeautifyFilter(bm);
        } else if (stringInArray(tag, REALSIZE_LABELS)) {
            Bitmap bm = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
            applyRealsizeFilter(bm);
        }
    }

    // Apply OneKeyFilter
    public void applyOneKeyFilter(final Bitmap bm) {
        // Runs the one-key filter off the UI thread. The previous result is recycled before the
        // new one replaces it, and the result is shown once the task ends.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog("正在处理中……");
            }

            @Override
            protected Void doInBackground(Void... params) {
                recycleBitmap(mPreparedBitmap);
                mPreparedBitmap = ((OneKeyFilter) mFilter).apply(PictureHandleActivity.this, bm);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                setImageView(mPreparedBitmap);
            }
        }.execute();
    }

    // Apply Beautify Filter
    public void applyBeautifyFilter(final Bitmap bm) {
        // On first use, or if the prepared bitmap aliases the original, a fresh mutable copy
        // becomes the target. applyBeautify then reads from the original and writes into that
        // copy.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog("正在处理中……");
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (mPreparedBitmap == null || mPreparedBitmap == mOriginalBitmap) {
                    recycleBitmap(mPreparedBitmap);
                    mPreparedBitmap = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);
                }
                int pos = 0;
                // The degree values come from row pos of BEAUTIFY_DEGREE. The returned status is
                // stored and passed back on the next call, along with the same results object.
                mFaceDetectionStatus = CameraSelf2.applyBeautify(PictureHandleActivity.this,
                        mOriginalBitmap, mPreparedBitmap, BEAUTIFY_DEGREE[pos],
                        mFaceDetectionStatus, mFaceDetectorResults);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                setImageView(mPreparedBitmap);
            }
        }.execute();
    }

    // Apply Real-size Filter
    public void applyRealsizeFilter(final Bitmap bm) {
    }

    // Setup Filter
    public void setupFilters(String mLabel, Bitmap bm) {
        // Picks the filter family by which label array holds the tag, checked in this order. An
        // unknown tag leaves mFilter null, because applyFilter already released it.
        if (stringInArray(mLabel, ONE_KEY_LABELS) || stringInArray(mLabel, ONE_KEY_LIVE_LABELS)) {
            setupOneKeyFilter(mLabel);
        } else if (stringInArray(mLabel, REALSIZE_LABELS)) {
            setupRealsizeFilter(mLabel);
        } else if (stringInArray(mLabel, AUTOBEAUTIFY_LABELS)) {
            setupBeautifyFilter(mLabel);
        } else if (stringInArray(mLabel, GLOBAL_LABELS)) {
            setupGlobalFilter(mLabel, bm);
        } else if (stringInArray(mLabel, PARTIAL_LABELS)) {
            setupPartialFilter(mLabel, bm);
        }
    }

    private void setupOneKeyFilter(String mLabel) {
        mFilter = FilterFactory.createOneKeyFilter(this, mLabel);
    }

    private void setupRealsizeFilter(String mLabel) {
        mFilter = FilterFactory.createRealsizeFilter(this, mLabel);
    }

    private void setupBeautifyFilter(String mLabel) {
    }

    /**
     * Creates, sets up and applies the global filter at strength 50, all in the background. The
     * result replaces mPreparedBitmap and is displayed.
     */
    private void setupGlobalFilter(final String mLabel, final Bitmap bm) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog("正在处理中……");
            }

            @Override
            protected Void doInBackground(Void... params) {
                mFilter = FilterFactory.createGlobalFilter(PictureHandleActivity.this, mLabel);
                ((GlobalFilter) mFilter).setup(PictureHandleActivity.this, bm);

                recycleBitmap(mPreparedBitmap);
                mPreparedBitmap = ((GlobalFilter) mFilter).apply(PictureHandleActivity.this, 50);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;
                setImageView(mPreparedBitmap);
            }
        }.execute();
    }

    /**
     * Sets up the partial filter on the original bitmap and makes a fresh copy as the working
     * image. It then asks for the number of points the filter needs; nothing is displayed yet.
     */
    private void setupPartialFilter(final String mLabel, final Bitmap bm) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mBlocking = true;
                showFilterProgressDialog("正在处理中……");
            }

            @Override
            protected Void doInBackground(Void... params) {
                mFilter = FilterFactory.createPartialFilter(PictureHandleActivity.this, mLabel);
                ((PartialFilter) mFilter).setup(PictureHandleActivity.this, bm);

                recycleBitmap(mPreparedBitmap);
                mPreparedBitmap = mOriginalBitmap.copy(mOriginalBitmap.getConfig(), true);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                hideFilterProgressDialog();
                mBlocking = false;

                String toast;
                // Any count other than 1 asks for two points.
                if (((PartialFilter) mFilter).getNeededPointNumber() == 1) {
                    toast = "Please select one point in the picture";
                } else {
                    toast = "Please select two points in the picture";
                }
                Toast.makeText(PictureHandleActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Linear exact-match search; a null s is never found because equals(null) is false.
     */
    private boolean stringInArray(String s, String[] array) {
        boolean found = false;

        for (String a : array) {
            if (a.equals(s)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * At most one of these dialogs exists at a time: show skips creating one while it is showing,
     * and hide clears it.
     */
    private ProgressDialog mFilterProgressDialog;
    private final String filterProcess = "正在处理中……";

    private void showFilterProgressDialog(String msg) {
        if (mFilterProgressDialog == null || !mFilterProgressDialog.isShowing()) {
            mFilterProgressDialog = ProgressDialog.show(this, null, msg);
            // A cancelable dialog can be dismissed while its task keeps running; mBlocking stays
            // true until that task finishes.
            mFilterProgressDialog.setCancelable(true);
        }
    }

    private void hideFilterProgressDialog() {
        if (mFilterProgressDialog != null) {
            mFilterProgressDialog.dismiss();
            // Clearing the reference makes the next show create a new dialog.
            mFilterProgressDialog = null;
        }
    }

    /**
     * Null and already-recycled bitmaps are skipped, so it can be called on either slot at any
     * time.
     */
    private void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * A null result keeps the current image on screen.
     */
    private void setImageView(Bitmap bm) {
        if (bm != null) {
            zoomView.setImageBitmap(bm);
        }
    }

    /**
     * Each item is its own position. Rows show the thumbnail and name at that index, and views are
     * reused through ViewHolder tags.
     */
    class FilterAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(PictureHandleActivity.this);

        public class ViewHolder {
            public ImageView filter = null;
            public TextView name = null;
        }

        public FilterAdapter() {
        }

        @Override
        public int getCount() {
            return FILTER.length;
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.filter_item, null);
                viewHolder = new ViewHolder();
                viewHolder.filter = (ImageView) convertView.findViewById(R.id.filter);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.filter.setImageResource(FILTER[pos]);
            viewHolder.name.setText(FILTER_NAME[pos]);

            return convertView;
        }
    }

    /**
     * Draws the current drawable inside the 5000px container. The drawable's bounds hold the
     * image's position, and the init flag makes the next draw re-centre it at the current size.
     */
    class ZoomView extends View {

        private Drawable image;
        private boolean init;//初始化参数，图片第一次创建控件
        private int lastWidth;
        private int lastHegiht;


        public ZoomView(Context context) {
            super(context);
            // With no bitmap, there is no drawable and no touch listener, so the view stays blank
            // and ignores touches.
            if (mOriginalBitmap != null) {
                init = true;
                lastWidth = picWidth;
                lastHegiht = picHeight;
                image = new BitmapDrawable(mOriginalBitmap);
                attachEvent();
            }
        }

        /**
         * Shifts the view by the drag delta only if its new left and top stay within ±(picSize -
         * screenSize)/2 on each axis. For picWidth 2000 on a 1080-wide screen, left may range over
         * [-460, 460]. A side smaller than the screen gives an empty range, and since both axes
         * must pass, the whole move is rejected.
         */
        private void move(View v, int l, int t, int r, int b) {
            boolean isWidth = false;
            boolean isHight = false;
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;

            if (v.getLeft() + l >= (screenWidth - picWidth) / 2 && v.getLeft() + l <= (picWidth - screenWidth) / 2) {
                left = v.getLeft() + l;
                right = v.getRight() + r;
                isWidth = true;
            }
            if (v.getTop() + t >= (screenHeight - picHeight) / 2 && v.getTop() + t <= (picHeight - screenHeight) / 2) {
                top = v.getTop() + t;
                bottom = v.getBottom() + b;
                isHight = true;
            }

            if (isHight && isWidth) {
                v.layout(left, top, right, bottom);
                Log.e("PictureHandleActivity", left + "," + top + "," + right + "," + bottom);
            }
        }

        /**
         * 触发事件
         */
        private void attachEvent() {
            // Masking the action lets the second finger's pointer events through. Returning true
            // claims the whole gesture. Lifting any finger sets NONE, so a leftover finger after a
            // pinch does not drag until a new down.
            setOnTouchListener(new View.OnTouchListener() {

                int lastX, lastY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            onTouchDown(motionEvent);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            onTouchMove(view, motionEvent);
                            break;
                        case MotionEvent.ACTION_UP:
                            // 单指离开事件
                            mode = MODE.NONE;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // 多指按下
                            onPointerDown(motionEvent);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            mode = MODE.NONE;
                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * Rebuilds the drawable from the current original and syncs the last sizes, so the next
         * draw re-centres without a size-change offset.
         */
        public void reDraw() {
            lastWidth = picWidth;
            lastHegiht = picHeight;
            init = true;
            image = new BitmapDrawable(mOriginalBitmap);
            ZoomView.this.invalidate();
        }

        /**
         * Shows a filter result; the next draw re-centres it at the current picWidth/picHeight.
         */
        public void setImageBitmap(Bitmap bm) {
            init = true;
            image = new BitmapDrawable(bm);
            ZoomView.this.invalidate();
        }


        /**
         * On init, the image is centred in the container. For example, with a 1080 screen width
         * and picWidth 1080, l = 0 + 1960 = 1960 and r = 3040, which appears at 0..1080 since the
         * container starts at -1960. Otherwise the bounds grow by half the size change on each
         * side: 1080 to 1350 moves l to 1825 and r to 3175, so zoom stays centred.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (image != null) {

                // 缩放效果
                int l, r, t, b;
                if (init) {//图片初始化
                    l = (screenWidth - picWidth) / 2 + (CONTAINER_SIZE - screenWidth) / 2;
                    r = (screenWidth + picWidth) / 2 + (CONTAINER_SIZE - screenWidth) / 2;
                    t = (screenHeight - picHeight) / 2 + (CONTAINER_SIZE - screenHeight) / 2;
                    b = (screenHeight + picHeight) / 2 + (CONTAINER_SIZE - screenHeight) / 2;
                    init = false;
                } else {
                    int z1 = 0, z2 = 0;
                    // 图片大小发生改变
                    if (lastWidth != picWidth) {
                        // The height offset is only applied together with a width change, since
                        // both change in one zoom step.
                        z1 = (picWidth - lastWidth) / 2;
                        z2 = (picHeight - lastHegiht) / 2;
                    }
                    // 重置图片大小
                    lastWidth = picWidth;
                    lastHegiht = picHeight;
                    l = image.getBounds().left - z1;
                    r = image.getBounds().right + z1;
                    t = image.getBounds().top - z2;
                    b = image.getBounds().bottom + z2;
                }
                image.setBounds(l, t, r, b);
                // 旋转效果
                canvas.rotate(rotateDegre, (picWidth / 2 + l) + 1, (picHeight / 2 + t) + 1);
                // Drawing errors, such as those from a bitmap already recycled elsewhere, are
                // logged rather than thrown out of onDraw.
                try {
                    image.draw(canvas);
                } catch (Exception ex) {
                    LogUtil.e("onDraw " + ex.getMessage());
                }
            }
        }

    }

    private enum MODE {
        NONE, DRAG, ZOOM
    }

    /**
     * Starts as DRAG; each touch-down sets DRAG again, and lifting a finger sets NONE.
     */
    private MODE mode = MODE.DRAG;

    /**
     * 单点触摸按下
     */
    void onTouchDown(MotionEvent event) {
        // Raw screen coordinates are recorded because later drag deltas are measured against them.
        mode = MODE.DRAG;
        current_x = (int) event.getRawX();
        current_y = (int) event.getRawY();
        start_x = (int) event.getX();
        start_y = current_y - zoomView.getTop();
    }

    /**
     * The last raw pointer position, updated on each drag move so each delta covers only that
     * step.
     */
    private int current_x, current_y;
    private int current_Top, current_Right, current_Bottom, current_Left;
    private int start_Top = -1, start_Right = -1, start_Bottom = -1, start_Left = -1;
    private boolean isControl_V = false;
    private boolean isControl_H = false;


    /**
     * 两点触摸按下
     */
    void onPointerDown(MotionEvent event) {
        // Zoom mode starts only when exactly two pointers are down; a third finger leaves the mode
        // unchanged.
        if (event.getPointerCount() == 2) {
            // 进入缩放模式
            mode = MODE.ZOOM;
            // 双指按下时计算长度
            beforeLenght = getDistance(event);
        }
    }

    /**
     * 获取两点间的距离
     *
     * @param event
     * @return
     */
    float getDistance(MotionEvent event) {
        // Straight-line distance in pixels between pointers 0 and 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 触摸移动
     */
    void onTouchMove(View view, MotionEvent event) {
        // 若图片大小大于容器，则可以拖动；若小于，则不能拖动
        if (mode == MODE.DRAG) {
            // Raw coordinates are used because getX/getY are relative to the view being moved and
            // would shift under the finger. The same delta is passed for both edges, so the size
            // is preserved.
            int dy = (int) (event.getRawY() - current_y);
            int dx = (int) (event.getRawX() - current_x);
            current_x = (int) event.getRawX();
            current_y = (int) event.getRawY();
            zoomView.move(view, dx, dy, dx, dy);
        } else if (mode == MODE.ZOOM) {
            // 双指触摸事件
            afterLenght = getDistance(event);
            // 两次长度之间的差
            float gapLenght = afterLenght - beforeLenght;
            // 过滤阀值
            if (Math.abs(gapLenght) > 50) {
                // Each time the finger distance moves more than 50px from the baseline, one step
                // is taken. Spreading calls onZoomOut, which enlarges; pinching calls onZoomIn.
                // For example, 200 to 260 gives a gap of 60, so the image enlarges and the
                // baseline becomes 260.
                if (afterLenght / beforeLenght > 1) {
                    onZoomOut();
                } else {
                    onZoomIn();
                }
                // 改变前一次的值
                beforeLenght = afterLenght;
            }
        }
    }

}
