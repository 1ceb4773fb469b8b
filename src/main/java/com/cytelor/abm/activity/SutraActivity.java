/*
 * Shows one sutra's details (name, images, chant text, count and master choices) and plays its
 * audio again and again, downloading the audio into a cache first when it is missing. onCreate
 * reads sutra_id from the intent and loads the info through ShareOperate; if nothing is available
 * yet it shows a progress dialog and waits for a SUTRA_INFO broadcast, which DataReceiver forwards
 * through the handler to reload. The download thread, the share callbacks and the broadcasts all
 * report back through that handler, and each message it handles first closes the progress dialog.
 * Each finished playback broadcasts a count-update command and calls start() again, until 100
 * plays in a row bring up a dialog asking the user to rest or continue. Any touch on the main
 * views closes the share and master popups.
 */
package com.cytelor.abm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.activity.share.VideoShareActivity;
import com.cytelor.abm.data.provider.SutraInfoDataProvider;
import com.cytelor.abm.file.DownloadUtil;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.SutraInfo;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.DensityUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.ShareUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 念咒详细界面
 * 
 */
public class SutraActivity extends BaseActivity implements OnTouchListener, PlatformActionListener {
	/*************************************** 变量区 *********************************************/
	// 本地变量区
	private static final int HANLDER_TIP = 1; // 提示
	/**
	 * Message codes for the handler. Two literal codes are also handled: 0 only closes the
	 * progress dialog, and 10 carries download progress with the file length in arg1 and the bytes
	 * loaded in arg2.
	 */
	private static final int HANDLER_PROGRESS = 2; // 进度条
	/**
	 * Sent by DataReceiver for every broadcast it gets, so a pending progress dialog closes
	 * whatever the reply is.
	 */
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 3; // 去掉进度条
	/**
	 * Triggers loadAndShowSutraInfo(false), which rebuilds the screen from local data after the
	 * service reports the info as stored.
	 */
	private static final int SUTRA_INFO_HANDLER_ID = 4; // 刷新界面
	/**
	 * Triggers showNumber(num) once the count in the reply has been copied into the num field.
	 */
	private static final int SUTRA_NUM_UPDATE_HANDLER_ID = 5; // 更新念咒次数显示
	private DataReceiver dataReceiver; // 消息接收
	private Dialog dialog; // 对话框
	/**
	 * Set by start() to the single entry chosen for currentMaster; the cache file paths and the
	 * download both key off this value.
	 */
	private String audioUrl; // 当前正在操作的音频URL
	private String name; // 念咒名称
	/**
	 * True from the moment the start button is pressed, so a download that finishes can still
	 * begin playback; the dialog's cancel button and onStop clear it to stop that.
	 */
	private boolean isStart = false; // 是否在播放音频
	private boolean isFullScreen = false; // 是否是全屏图片展示
	/**
	 * Taken from the intent extra sutra_id (default 0); the broadcast filtering in DataReceiver
	 * compares against it.
	 */
	private int sutraId; // 念咒ID
	/**
	 * Last count shown; set from sutraInfo when info is shown and from the num extra of a
	 * count-update reply.
	 */
	private int num = 0; // 念咒次数
	/**
	 * Index into the '|'-separated master list and audio URL list; 0 is the first entry, and the
	 * type popup changes it.
	 */
	private int currentMaster = 0; // 要念咒的总监标志
	/**
	 * Plays finished since the start button was last pressed; each completion adds one, and
	 * multiples of 100 trigger the rest dialog.
	 */
	private int continueNum = 0; // 念咒次数(播完一遍加一)
	private MediaPlayer player; // 播放器
	/** 念咒数据提供者 */
	private SutraInfoDataProvider sutraInfoData;
	/** 总共读取到的可用数据 */
	private SutraInfo sutraInfo;
	/** 分享视图 */
	private View contentViewShare;
	/** 分享PopupWindow */
	private PopupWindow popupWindowShare;
	/** 进度条对话框 */
	private MyProgressDialog progressDialog;
	/** 总监视图 */
	private View contentViewType;
	/** 边框布局 */
	private PopupWindow popupWindowType;
	// 控件变量区
	private ImageView imgSmallSutra; // 小图片
	private ImageView imgBigSutra; // 大图片
	private ImageView imgType; // 往下图标
	private TextView txtName; // 念咒名称
	private TextView txtNumber; // 念咒次数
	private TextView txtType; // 总监类型（如果包含多个时显示）
	private TextView txtContent; // 内容
	private TextView txtResult; // 所占百分比
	private TextView btnLection; // 功课指导
	private TextView btnIntroduce; // 咒文意义
	private ImageButton imgbtnStart; // 开始念咒
	private ImageButton imgbtnScreen; // 打开全屏
	private ScrollView scrollContent; // 滚动文本
	private ProgressBar loadBar; // 进度条	
	private LinearLayout layoutContent; // 滚动布局主要包括按钮和滚动文本
	private RelativeLayout layoutNumber; // 念咒次数布局
	private RelativeLayout layoutTitleBar; // 标题布局
	private RelativeLayout layoutType; // 总监类型（如果包含多个时显示）
	
	/**
	 * Created with the activity on the main thread, so all UI work posted here from worker threads
	 * and callbacks runs on the main looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every code, so HANDLER_PROGRESS cancels and then reshows the same dialog,
			// and code 0 does nothing beyond this.
			cancelProgressDialog();
			String tip;
			switch (msg.what) {
			case 0:
				break;
			case HANLDER_TIP:
				if (msg.obj != null) {
					tip = msg.obj.toString();
					Toast.makeText(SutraActivity.this, tip, Toast.LENGTH_SHORT).show();
				} else {
					// With no text object, arg1 is read as a string resource id.
					Toast.makeText(SutraActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
				}
				break;
			case HANDLER_PROGRESS:
				createProgressDialog();
				break;
			case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
				cancelProgressDialog();
				break;
			case SUTRA_INFO_HANDLER_ID:
				loadAndShowSutraInfo(false);
				break;
			case SUTRA_NUM_UPDATE_HANDLER_ID:
				showNumber(num);
				break;
			case 10:
				// 下载进度, fileLength:文件长度; loadLength:当前读取到的数据
				{
					// Example: arg1 2000 and arg2 500 give 500/2000 = 0.25, shown as 25%.
					int fileLength = msg.arg1;
					int loadLength = msg.arg2;
					loadBar.setMax(fileLength);
					loadBar.setProgress(loadLength);
					// This local float is the loaded fraction and hides the num count field inside
					// this block.
					float num = (float) loadBar.getProgress() / (float) loadBar.getMax();
					int result = (int) (num * 100);
					txtResult.setText(result + "%");
					// Only when the whole file has arrived is the temporary file moved to the
					// final cache name, so a partial download is never played.
					if (loadLength >= fileLength) {
						File tmpFile = FileManager2.getCacheSutraTmpFile(audioUrl);
						File dstFile = FileManager2.getCacheSutraFile(audioUrl);
						if (tmpFile.exists()) {
							tmpFile.renameTo(dstFile);
						}
						// Plays only if the user has not cancelled (isStart still true) and
						// nothing is playing yet; the download dialog is dismissed first.
						if (isStart && player == null) {
							dialog.dismiss();
							Toast.makeText(SutraActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
							audioPlay();
						}
					}
				}
				break;
			default:
			}
		}
	};
	
	/*************************************** 初始化函数 ******************************************/
	/**
	 * 创建时调用, 初始化界面并加载念咒信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views must be found before initCommon attaches listeners, and sutraId must be read
		// before the info is loaded.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sutra_activity);
		findViews();
		initCommon();
		getParams_2();
		// Loads with network allowed; if no info comes back, a progress dialog waits for the
		// SUTRA_INFO broadcast.
		loadAndShowSutraInfo(true);
		// Keeps the display on during long chanting sessions.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/******************************* 生命周期函数 *******************************/
	/**
	 * 可见时调用, 注册消息接收
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so broadcasts are only received while the screen
		// is visible.
		registerDataReceiver();
	}
	
	/**
	 * 恢复时调用
	 */
	@Override
	protected void onResume() {
		setCurrentActivity(21);
		super.onResume();
	}
	
	/**
	 * 挂起时调用, 停止播放
	 */
	@Override
	protected void onPause() {
		// The player is released rather than paused, so coming back needs a new press of the start
		// button, which resets the play count.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			imgbtnStart.setBackgroundResource(R.drawable.sutra_start_btn);
			stopPlayUi();
			isStart = false;
		}
		super.onPause();
	}
	
	/**
	 * 停止时调用, 反注册消息接收并关闭对话框
	 */
	@Override
	protected void onStop() {
		unregisterDataReceiver();
		cancelProgressDialog();
		// Clearing this stops a download that finishes later from starting playback in the
		// handler.
		isStart = false;
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onStop();
	}
	
	/**
	 * 销毁时调用
	 */
	@Override
	protected void onDestroy() {
		cancelProgressDialog();
		super.onDestroy();
	}
	
	 /*************************************** 初始化流程函数区 ***************************************/
	private void findViews() {
		txtName = (TextView) findViewById(R.id.txtName);
		imgSmallSutra = (ImageView) findViewById(R.id.imgSmallSutra);
		imgBigSutra = (ImageView) findViewById(R.id.imgBigSutra);
		txtNumber = (TextView) findViewById(R.id.txtNumber);
		imgbtnStart = (ImageButton) findViewById(R.id.imgbtnStart);
		imgbtnScreen = (ImageButton) findViewById(R.id.imgbtnScreen);
		txtContent = (TextView) findViewById(R.id.txtContent);
		btnLection = (TextView) findViewById(R.id.btnLection);
		btnIntroduce = (TextView) findViewById(R.id.btnIntroduce);
		scrollContent = (ScrollView) findViewById(R.id.scrollContent);
		layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
		layoutNumber = (RelativeLayout) findViewById(R.id.layoutNumber);
		layoutTitleBar = (RelativeLayout) findViewById(R.id.layoutTitleBar);
		txtType = (TextView) findViewById(R.id.txtType);
		imgType = (ImageView) findViewById(R.id.imgType);
		layoutType = (RelativeLayout) findViewById(R.id.layoutType);
	}
	
	private void initCommon() {
		// Touch listeners go on the images, the scroll text and the count bar so that touching
		// them closes any open popup through onTouch.
		sutraInfoData = new SutraInfoDataProvider(this);
		imgSmallSutra.setOnTouchListener(this);
		imgBigSutra.setOnTouchListener(this);
		scrollContent.setOnTouchListener(this);
		layoutNumber.setOnTouchListener(this);
		// 初始化分享
		contentViewShare = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sutra_share_dailog, null);
		initShareEvent();
	}
	
	private void initShareEvent() {
    	// Each platform icon calls share() with that platform's ShareSDK name; the last icon opens
    	// VideoShareActivity instead.
    	ImageView imgShareSinaWeibo = (ImageView) contentViewShare.findViewById(R.id.imgShareSinaWeibo);
    	ImageView imgShareQqWeibo = (ImageView) contentViewShare.findViewById(R.id.imgShareQqWeibo);
        ImageView imgShareQqZone = (ImageView) contentViewShare.findViewById(R.id.imgShareQqZone);
        ImageView imgShareWeixin = (ImageView) contentViewShare.findViewById(R.id.imgShareWeixin);
        ImageView imgSharePuti = (ImageView) contentViewShare.findViewById(R.id.imgPuti);
        Button btnCancel = (Button) contentViewShare.findViewById(R.id.btnCancel);
        //分享到新浪微博
        imgShareSinaWeibo.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				share(SinaWeibo.NAME);
				}
		});
        //分享到腾讯qq微博
        imgShareQqWeibo.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				share(TencentWeibo.NAME);	
				}
		});
        //分享到qqzone
        imgShareQqZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(QZone.NAME);
			}
		});
        //分享到微信
        imgShareWeixin.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				share(Wechat.NAME);
			}
		}); 
        //分享到僧众点空间
        imgSharePuti.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		 if (sutraInfo != null) {
        			 List<String> selectedPhotos = new ArrayList<String>();
                     // Passes the cached big image file path as the only selected photo, with type
                     // byte 1 and an empty description.
                     selectedPhotos.add(FileManager2.getCacheImageFile(sutraInfo.getBigImgUrl()).getAbsolutePath());
                     Intent intent = new Intent(SutraActivity.this, VideoShareActivity.class);
                     intent.putExtra("type", (byte) 1);
                     intent.putExtra("description", "");
                     intent.putStringArrayListExtra("selphotos", (ArrayList<String>) selectedPhotos);
                     startActivity(intent);
        		 }
        	}
        });
        btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the share popup and restores the window alpha.
				dismissWindowShare();
			}
		});
	}
	/**
	 * 分享
	 */
	private void share(String name) {
		if (sutraInfo != null) {
			// Shows the 90000 share progress dialog; onComplete, onError and onCancel later post
			// to the handler, which closes it.
			handler.sendEmptyMessage(HANDLER_PROGRESS);
			// This activity is passed as the PlatformActionListener, so the results come back to
			// the three callbacks below.
			ShareUtil.showOnekeyshare(this, name, this, "", null, sutraInfo.getBigImgUrl());
		}
	}
	
	/**
     * 点击取消时调用
     */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Code 0 only closes the share progress dialog.
		handler.sendEmptyMessage(0);
	}
	/**
     * 分享成功时调用
     */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Only a share action gets a success toast; any other completed action just closes the
		// dialog.
		if (arg1 == Platform.ACTION_SHARE) {
			handler.obtainMessage(HANLDER_TIP, "分享成功").sendToTarget();
		} else {
			handler.sendEmptyMessage(0);
		}
	}
	/**
     * 分享失败调用
     */
	@Override
	public void onError(Platform arg0, int arg1, Throwable t) {
		// A missing WeChat client gets its own message; every other error gets a generic failure
		// toast.
		if (t instanceof WechatClientNotExistException) {
			handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端").sendToTarget();
		} else {
			handler.obtainMessage(HANLDER_TIP, "分享失败").sendToTarget();
		}
	}
	
	private void createProgressDialog() {
		// The single progressDialog field is shared with showProgress; when it already exists,
		// only the timeout and message are reset.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this
											, 90000
											, getString(R.string.share_timeout_error)
											, getString(R.string.progress_tip)
											, getString(R.string.progress_share));
		} else {
			// Resets the timeout because showProgress may have created the dialog with 30000.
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
	
	private void getParams_2() {
		/** 获得传递过来的参数 */
		sutraId = getIntent().getIntExtra("sutra_id", 0);
	}
	
	private void loadAndShowSutraInfo(boolean isLoadNetData) {
		// Returns null when no usable info is available yet; the true flag lets ShareOperate fetch
		// from the network.
		sutraInfo = ShareOperate.loadSutraInfo(this, sutraId, sutraInfoData, isLoadNetData);
		if (sutraInfo == null) {
			showProgress(30000, R.string.get_sutrainfo);
		} else {
			// 显示信息
			showSutraInfo();
		}
	}
	
	private void showProgress(int timeout, int resid) {
		// When the dialog already exists only the message changes, so the timeout from its first
		// creation is kept.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this
											, timeout
											, getString(R.string.net_instability)
											, getString(R.string.progress_tip)
											, getString(resid));
		} else {
			progressDialog.setMessage(getString(resid));
		}
		progressDialog.show();
	}
	
	/*************************************** 处理流程函数区 ***************************************/
	private void showSutraInfo() {
		showName();
		showImg();
		// Copies the count into num so later count replies and this display share one value.
		num = sutraInfo.getNum();
		showNumber(num);
		showLection();
		showType();
	}
	
	private void showName() {
		if (StringUtils.isNotEmpty(sutraInfo.getName())) {
			// Only the text before the first '|' is shown; for example "A|B" shows "A". An empty
			// name falls back to the numeric sutraId.
			if (sutraInfo.getName().indexOf("|") != -1) {
				name = sutraInfo.getName().split("\\|")[0];
			} else {
				name = sutraInfo.getName();
			}
			txtName.setText(name);
		} else {
			txtName.setText(String.valueOf(sutraId));
		}
	}
	
	private void showNumber(int number) {
		txtNumber.setText(String.valueOf(number));
	}
	
	private void showLection() {
		String lection = sutraInfo.getLection();
		if (StringUtils.isNotEmpty(lection)) {
			// 按文字长度选择字号
			if (StringUtils.strLen(lection) <= 6 * 36 && StringUtils.strLen(lection) > 70) {
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			} else if (StringUtils.strLen(lection) <= 70) {
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
			} else {
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			txtContent.setText(lection);
		}
	}
	
	/**
	 * 显示小图片
	 */
	private void showImg() {
		// Resets to the small-image layout: a full-width strip 100dp high, with the big image
		// hidden.
		imgSmallSutra.setVisibility(View.VISIBLE);
		imgBigSutra.setVisibility(View.GONE);
		String smallImgUrl = sutraInfo.getSmallImgUrl();
		String bigImgUrl = sutraInfo.getBigImgUrl();
		ViewGroup.LayoutParams lp = imgSmallSutra.getLayoutParams();
		// 设置大小
		lp.width = AndroidUtil.getDisplayMetricsWith(this);
		lp.height = DensityUtil.dip2px(this, 100);
		imgSmallSutra.setLayoutParams(lp);
		ImageLoader.instance().showImageAsyn(imgSmallSutra, smallImgUrl, R.drawable.default_browse_share_picture, 20 * 60 * 60);
		// 提前加载大图片
		ImageLoader.instance().showSutraImageAsyn(imgBigSutra, bigImgUrl, R.drawable.default_browse_share_picture, 4 * 24 * 60 * 60);
	}
	
	/**
	 * 显示全屏念咒图片
	 */
	private void showImgFullScreen() {
		imgSmallSutra.setVisibility(View.GONE);
		imgBigSutra.setVisibility(View.VISIBLE);
		Rect frame = new Rect(); 
		// The visible frame's top edge gives the status bar height in pixels.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// 状态栏高度
		int statusBarHeight = frame.top;
		ViewGroup.LayoutParams lp = imgBigSutra.getLayoutParams();
		lp.width = AndroidUtil.getDisplayMetricsWith(this);
		// Height is the screen height minus the count bar, title bar, type bar, a 20 pixel margin
		// and the status bar, so the image fills the rest of the screen.
		lp.height = AndroidUtil.getDisplayMetricsHeight(this) 
				- layoutNumber.getMeasuredHeight() - layoutTitleBar.getMeasuredHeight() - layoutType.getMeasuredHeight() - 20 - statusBarHeight;
		imgBigSutra.setLayoutParams(lp);
	}
		
	/**
	 * 显示咒文意义
	 */
	private void showIntroduce() {
		String description = sutraInfo.getDescription();
		// An empty description leaves the previous text in place; the size is still reset to 16sp.
		if (StringUtils.isNotEmpty(description)) {
			txtContent.setText(description);
		}
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
	
	/**
	 * 显示总监类型
	 */
	private void showType() {
		if (!StringUtils.isEmpty(sutraInfo.getMaster())) {
			// 如果有多个选项时
			if (sutraInfo.getMaster().indexOf("|") != -1) {
				imgType.setVisibility(View.VISIBLE);
				// Shows the first master; masters holds every entry, and currentMaster picks the
				// one used for the audio URL.
				txtType.setText(sutraInfo.getMaster().split("\\|")[0]);
				final String[] masters = sutraInfo.getMaster().split("\\|");
				layoutType.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {
						// The click toggles the popup: an open popup is dismissed and the arrow,
						// background and text color go back to the closed look.
						if (popupWindowType != null && popupWindowType.isShowing()) {
							popupWindowType.dismiss();
							popupWindowType = null;
							imgType.setImageResource(R.drawable.sutra_type_down_img);
							layoutType.setBackgroundResource(R.drawable.login_edittext_bg);
							txtType.setTextColor(getResources().getColor(R.color.sutra_num));
						} else {
							// 利用layoutInflater获得View
							popupWindowType = new PopupWindow(findViewById(R.id.layoutBackground), 
									LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							contentViewType = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sutra_type_dialog, null);
							LinearLayout layoutContainer = (LinearLayout) contentViewType.findViewById(R.id.layoutContainer);
							// 加入所有选项
							for (int i = 0; i < masters.length; i++) {
								if (i != currentMaster) {
									final TextView txtView = new TextView(SutraActivity.this);
									txtView.setText(masters[i]);
									txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
									txtView.setTextColor(getResources().getColor(R.color.sutra_num));
									txtView.setGravity(Gravity.CENTER_VERTICAL);
									txtView.setBackgroundResource(R.color.white);
									txtView.setPadding(DensityUtil.dip2px(SutraActivity.this, 10), 0, 0, 0);
									Drawable drawableLine = getResources().getDrawable(R.color.line);
									// A 1 pixel line as wide as the type bar is drawn under each
									// row as a separator.
									drawableLine.setBounds(0, 0, layoutType.getMeasuredWidth(), 1);
									txtView.setCompoundDrawables(null, null, null, drawableLine);
									txtView.setWidth(layoutType.getMeasuredWidth());
									txtView.setHeight(layoutType.getMeasuredHeight());
									txtView.setOnClickListener(new OnClickListener() {		
										@Override
										public void onClick(View v) {
											dismissWindowType();
											txtType.setText(txtView.getText());
											// Finds the index of the chosen text; with duplicate
											// names, the first match wins.
											for (int i = 0; i < masters.length; i++) {
												if (masters[i].equals(txtView.getText().toString())) {
													currentMaster = i;
													break;
												}
											}
										}
									});
									layoutContainer.addView(txtView);
								}
							}
							popupWindowType.setContentView(contentViewType);
							// 不会获取焦点
							popupWindowType.setFocusable(false);
							popupWindowType.showAsDropDown(layoutType);
							imgType.setImageResource(R.drawable.sutra_type_up_img);
							txtType.setTextColor(getResources().getColor(R.color.sutra_type));
						} 
					}
				});
			} else {
				// With a single master there is nothing to choose, so the arrow is hidden and the
				// bar is not clickable.
				imgType.setVisibility(View.GONE);
				layoutType.setClickable(false);
				txtType.setText(sutraInfo.getMaster());
			}
		}
	}
	
	/*************************************** 结束流程函数区******************************************/
	/************************************* 注册广播函数区 *********************************************/
	/** 消息过滤，用于接收相关消息 */
	private void registerDataReceiver() {
		// A new receiver is created on each onStart and listens for the info reply and the
		// count-update reply.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SUTRA_INFO);
		filter.addAction(Consts.Action.SUTRA_NUM_UPDATE);
		registerReceiver(dataReceiver, filter);
	}
	
	/** 反注册消息监听器 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
		
	/**************************************** 按钮点击函数区 ****************************************/
	public void onReturnBtnClick(View view) {
		// Returns RESULT_OK to the caller before closing.
		setResult(RESULT_OK);
		this.finish();
	}
	
	public void onLectionBtnClick(View view) {
		showLection();
		btnLection.setTextColor(getResources().getColor(R.color.title_btn));
		btnIntroduce.setTextColor(getResources().getColor(R.color.black));
		// setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
		// size before the underline is moved to the active tab.
		Drawable drawable = getResources().getDrawable(R.drawable.sutra_btn_line);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnLection.setCompoundDrawables(drawable, null, null, null);
		btnIntroduce.setCompoundDrawables(null, null, null, null);
	}
	
	public void onIntroduceBtnClick(View view) {
		showIntroduce();
		btnLection.setTextColor(getResources().getColor(R.color.black));
		btnIntroduce.setTextColor(getResources().getColor(R.color.title_btn));
		Drawable drawable = getResources().getDrawable(R.drawable.sutra_btn_line);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnLection.setCompoundDrawables(null, null, null, null);
		btnIntroduce.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 点击分享按钮
	 */
	public void onShareBtnClick(View view) {
		// The share button toggles: a second press closes the popup and restores full window
		// alpha.
		if (popupWindowShare != null && popupWindowShare.isShowing()) {
			popupWindowShare.dismiss();
			popupWindowShare = null;
			backgroundAlpha(1f);
		} else {
			popupWindowShare = new PopupWindow(findViewById(R.id.layoutBackground), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindowShare.setContentView(contentViewShare);
			// 不会获取焦点
			popupWindowShare.setFocusable(false);
			popupWindowShare.showAtLocation((View) findViewById(R.id.layoutBackground), Gravity.CENTER, 0, 0);
			// Dims the window to half alpha while the share popup is open.
			backgroundAlpha(0.5f);
		}
	}
	
	private void backgroundAlpha(float bgAlpha) {
		// The window alpha is written through the window attributes; passing 1f restores the
		// normal look.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 开始念咒
	 */
	public void onStartBtnClick(View view) {
		// Each press resets the run counter, so the rest dialog comes after 100 plays counted from
		// this press.
		continueNum = 0; // 开始点击了清0
		if (!isStart) {
			isStart = true;
			start();
		} else {
			// A press while running stops and releases the player and gives back the play button
			// and the master selector.
			imgbtnStart.setBackgroundResource(R.drawable.sutra_start_btn);
			stopPlayUi();
			isStart = false;	
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		}
	}
	
	private void start() {
		// 判断网络情况
		if (!AndroidUtil.isNetConnect(this)) {
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEmpty(sutraInfo.getAudioUrl())) {
			// 咒有多个选项时
			if (sutraInfo.getAudioUrl().indexOf("|") != -1) {
				// Picks the URL for the selected master; for "a|b|c" with currentMaster 2 this is
				// "c".
				audioUrl = sutraInfo.getAudioUrl().split("\\|")[currentMaster];
			} else {
				audioUrl = sutraInfo.getAudioUrl();
			}
			if (!StringUtils.isEmpty(audioUrl)) {
				// 文件不存在时先下载，存在则直接播放
				if (!FileManager2.getCacheSutra(audioUrl)) {
					new Thread(new Runnable() {	
						@Override
						public void run() {
							new DownloadUtil(SutraActivity.this).download(handler, audioUrl);
						}
					}).start();
					createDialog();
				} else {
					audioPlay();	
				}
			}
		}
	}
	
	private void audioPlay() {
		// 播放音频
    	AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Forces the normal ringer mode, then plays only if the player was created and the ring
		// stream volume is above zero.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Uri uri = Uri.parse(FileManager2.getCacheSutraFile(audioUrl).toString());
		// Plays from the local cache file kept under audioUrl, never from the network.
		player = MediaPlayer.create(SutraActivity.this, uri);
		if ((player != null) && (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0)) {
			imgbtnStart.setBackgroundResource(R.drawable.sutra_stop_btn);
			startPlayUi();
			isStart = true;
			player.setLooping(false); // 不循环播放
			player.seekTo(0); // 设置开始播放位置
			// 播放完毕触发
			player.setOnCompletionListener(new OnCompletionListener() {	
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The null check keeps the player from being released twice if onPause or a
					// stop press already did it.
					if (player != null) {
						player.release();
						player = null;
						imgbtnStart.setBackgroundResource(R.drawable.sutra_start_btn);
						stopPlayUi();
						isStart = false;
					}
					// Asks the service to raise the count; the reply arrives as a SUTRA_NUM_UPDATE
					// broadcast.
					sendNumUpdateCmd();
					
					continueNum ++;
					// 念足了100遍提示用户休息
					if (continueNum % 100 == 0 && continueNum != 0) {
						showTimesDialog();
					} else {
						start();
					}
				}
			});
			player.start();
		// 播放失败时删除缓存的文件
		} else {
			// In the other branch (no player, or ring volume at zero), the cached file is removed
			// so the next start downloads it again.
			if (FileManager2.getCacheSutraFile(audioUrl).exists()) {
				FileManager2.getCacheSutraFile(audioUrl).delete();
			}
			Toast.makeText(this, "播放错误，请稍后再试", Toast.LENGTH_SHORT).show();	
		}
	}
	
	/**
	 * 进入全屏
	 */
	public void onFullscreenBtnClick(View view) {
		if (!isFullScreen) {
			// Full screen hides the text and the buttons and locks the master selector; leaving
			// full screen restores them.
			showImgFullScreen();
			imgbtnScreen.setBackgroundResource(R.drawable.sutra_return_btn);
			isFullScreen = true;
			scrollContent.setVisibility(View.GONE);
			layoutContent.setVisibility(View.GONE);
			startPlayUi();
		} else {
			showImg();
			imgbtnScreen.setBackgroundResource(R.drawable.sutra_fullscreen_btn);
			isFullScreen = false;
			scrollContent.setVisibility(View.VISIBLE);
			layoutContent.setVisibility(View.VISIBLE);
			stopPlayUi();
		}
	}
	
	/**
	 * 开始播放UI
	 */
	private void startPlayUi() {
		// 隐藏选项
		if (imgType.getVisibility() == View.VISIBLE) {
			// Hides the arrow and makes the type bar unclickable, so the master cannot change
			// while audio plays or in full screen.
			imgType.setVisibility(View.GONE);
		}
		layoutType.setClickable(false);
	}
	
	/**
	 * 停止播放UI
	 */
	private void stopPlayUi() {
		// Re-enables the selector only outside full screen and only when there is more than one
		// master.
		if (!isFullScreen) {
			// 会有多种选项的情况
			if (sutraInfo.getMaster().indexOf("|") != -1) {
				imgType.setVisibility(View.VISIBLE);
				layoutType.setClickable(true);
			}
		}
	}
	
	/*************************************** 其他监听函数区 **************************************/
	/**
	 * 监听触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismissWindowShare();
		dismissWindowType();
		// Returning false lets the touched view still handle the event after the popups close.
		return false;
	}

	/**
	 * 监听屏幕触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismissWindowShare();
		dismissWindowType();
		return super.onTouchEvent(event);
	}

	/**
	 * 隐藏分享的PopupWindow
	 */
	private void dismissWindowShare() {
		if (popupWindowShare != null && popupWindowShare.isShowing()) {
			popupWindowShare.dismiss();
			popupWindowShare = null;
			// Setting the field to null makes the next share button press build a fresh popup.
			backgroundAlpha(1f);
		}
	}

	/**
	 * 隐藏总监类型的PopupWindow
	 */
	private void dismissWindowType() {
		if (popupWindowType != null && popupWindowType.isShowing()) {
			// Restores the closed look of the type bar before dismissing the popup.
			imgType.setImageResource(R.drawable.sutra_type_down_img);
			layoutType.setBackgroundResource(R.drawable.login_edittext_bg);
			txtType.setTextColor(getResources().getColor(R.color.sutra_num));
			popupWindowType.dismiss();
			popupWindowType = null;
		}
	}
	
	private void showTimesDialog() {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您已连续念诵了100遍！请选择")
		.setPositiveButton("休息一下", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// 休息不播放了
			}						
		}).setNegativeButton("继续念诵", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
		    	// Continue plays again; continueNum keeps counting, so the next prompt comes at
		    	// 200.
		    	start();
			}
		}).create().show();
	}
	
	/**
	 * 发送数字更新命令
	 */
	private void sendNumUpdateCmd() {
		Intent intent = new Intent(Consts.Action.SERVICE);
		// The command and sutra_id extras tell the service which count to raise.
		intent.putExtra("command", Consts.CommandSend.SUTRA_NUM_UPDATE_SEND);
		intent.putExtra("sutra_id", sutraId);
		sendBroadcast(intent);
	}
	
	/**
	 * 加载窗口
	 */
	private void createDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.sutra_load_dialog, null);
		// txtResult and loadBar are taken from this dialog's layout; the handler's
		// download-progress code writes into them.
		txtResult = (TextView) view.findViewById(R.id.resultView);
		loadBar = (ProgressBar) view.findViewById(R.id.downloadbar);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("正在获取音频文件")
		.setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				isStart = false;
			}
		}).create();
		dialog = builder.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = AndroidUtil.getDisplayMetricsWith(this) - DensityUtil.dip2px(this, 60);
		dialog.getWindow().setAttributes(params);
		// 设置点击外面不可以取消
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {
				/** 设置当前的Result */
				SutraActivity.this.setResult(RESULT_OK);
				SutraActivity.this.finish();
			}
		});
	}
	
	/*************************************** 内部类区 *******************************************/
	class DataReceiver extends BroadcastReceiver {
		private void showTip(int resid) {
			Toast.makeText(SutraActivity.this, resid, Toast.LENGTH_LONG).show();
		}
		
		/** 是否不是当前的念咒ID */
		private boolean isNotCurrentSutraId(Intent intent) {
			return ! isCurrentSutraId(intent);
		}

		/** 是否当前的念咒ID */
		private boolean isCurrentSutraId(Intent intent) {
			// A reply without sutra_id counts as id 0.
			return intent.getIntExtra("sutra_id", 0) == sutraId;
		}
		
		/**
		 * 念咒信息命令
		 */
		private void sutraInfoRefresh(Intent intent) {
			if (isNotCurrentSutraId(intent)) {
				return;
			}
			byte status = intent.getByteExtra("status", (byte) 0);
			// Status 1 means the info is now available locally and the screen reloads; any other
			// status shows a tip and closes the activity.
			if (status == 1) {
				handler.sendEmptyMessage(SUTRA_INFO_HANDLER_ID);
			} else {
				// 找不到念咒信息时提示并关闭界面
				showTip(R.string.share_not_exits);
				SutraActivity.this.finish();
			}
		}
		
		/**
		 * 念咒次数更新完毕命令
		 */
		private void numUpdateRefresh(Intent intent) {			
			if (isNotCurrentSutraId(intent)) {
				return;
			}
			byte status = intent.getByteExtra("status", (byte) 0);
			// The count is taken from the reply before the status check; the display only
			// refreshes when the status is 1.
			num = intent.getIntExtra("num", 0);
			if (status == 1) {
				handler.sendEmptyMessage(SUTRA_NUM_UPDATE_HANDLER_ID);
			} else {
				showTip(R.string.sutra_num_update_fail);
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// 消除进度条
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);			
			String action = intent.getAction();
			if (action.equals(Consts.Action.SUTRA_INFO)) {
				sutraInfoRefresh(intent);
			} else if (action.equals(Consts.Action.SUTRA_NUM_UPDATE)) {
				numUpdateRefresh(intent);
			}
		}
	}
}
