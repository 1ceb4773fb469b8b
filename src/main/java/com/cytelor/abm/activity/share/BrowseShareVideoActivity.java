/*
 * Shows one shared item, chosen by the "share_id" intent extra. The item can be a playable video
 * behind a cover image, a single picture, or a swipeable gallery built from a semicolon-separated
 * cover URL, along with the author, description, tags, review status and counters.
 * ShareOperate.loadShareInfo supplies the data; while it returns null a progress dialog stays up
 * and the screen waits for a SHARE_INFO broadcast. Commands such as like, comment and statistics
 * go out as broadcasts to Consts.Action.SERVICE, and replies come back to DataReceiver, which is
 * registered only between onStart and onStop. DataReceiver posts message ids to the main-thread
 * handler, and the handler redraws the views. Any touch routed through onTouch or onTouchEvent
 * closes the share, copy and title-menu popups and the gift panel.
 */
package com.cytelor.abm.activity.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syrario.core.PacketDigest;
import com.syrario.core.VideoPlayManager;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.PictureHandleActivity;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.base.BaseGiftActivity;
import com.cytelor.abm.activity.setting.ReportActivity;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.enumeration.UnreasonType;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.BlacklistDataProvider;
import com.cytelor.abm.data.provider.ShareCommentProvider;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.DensityUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.ShareUtil;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MyProgressDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频播放界面
 * 
 */
@SuppressLint({ "SimpleDateFormat","HandlerLeak" })
public class BrowseShareVideoActivity extends BaseGiftActivity implements VideoPlayManager.PlayOverListener, OnTouchListener, PlatformActionListener {

	// Request code for the comment screen; onActivityResult checks it before reading the returned
	// "num" extra.
	private static final int RESULT_REQ_CODE_COMMENT = 1;
	// Message ids for the handler. The first five are chained from 1 and the rest are fixed, so
	// they must all stay distinct for the switch in handleMessage to route them. The share
	// callbacks send id 0, which matches no case.
	private static final int SHARE_INFO_HANDLER_ID = 1;
	private static final int SHARE_MARK_SUCCESS_HANDLER_ID = SHARE_INFO_HANDLER_ID + 1;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = SHARE_MARK_SUCCESS_HANDLER_ID + 1;
	private static final int FRIEND_INFO_HANDLER_ID = CANCLEL_PROGRESSDIALOG_HANDLER_ID + 1;
	private static final int SHARE_STATICTICS_REFRESH = FRIEND_INFO_HANDLER_ID + 1;
	private static final int SHARE_VIDEO_START_PLAY = 7;
	private static final int HANLDER_TIP = 10;
	private static final int HANDLER_PROGRESS = 11;
	private TextView tv_checked;
	private FrameLayout videoLayout;
	private FrameLayout photoLayout;
	private ViewPager viewPager;
	private LinearLayout layoutPage;
	private ImageView[] pages;
	private ImageView imgCover;
	private ImageView imgPlay;
	private TextView txtRecordTime;
	private TextView txtIntroduce;
	private Button btnSupport;
	private Button btnRecomment;
	private RelativeLayout layoutSupport;
	private RelativeLayout layoutShareInfo;
	private RelativeLayout layoutTitleBar;
	private TextView txtLabel1;
	private TextView txtLabel2;
	private TextView txtLabel3;
	private ImageView imgAvatar;
	private TextView txtName;
	private ImageView imgSex;
	private TextView txtTime;
	private Button btnComment;
	// Read from the "share_id" extra and 0 when absent. Every broadcast carrying a share id is
	// compared against it, so replies for other shares are ignored.
	private int shareId;
	private UserInfo userInfo;
	// Null until ShareOperate.loadShareInfo returns data. The show* methods read it without checks
	// and are reached only through the non-null branch of loadAndShowShareInfo.
	private ShareInfo shareInfo;
	private MyProgressDialog progressDialog;
	private UserDataProvider userData;
	private ShareInfoDataProvider shareInfoData;
	private ShareCommentProvider shareCommentProvider;
	private BlacklistDataProvider blacklistData;
	// Description text without any "^" suffix. showVideoName sets it, and share() and the copy
	// popup read it, so it is null until a non-empty description has been shown.
	private String shareDescription;
	// 0 until a like is sent, then 1. It is reset to 0 only when the server reports failure, so a
	// pending or accepted like blocks a second one.
	private byte myScore;
	private DataReceiver dataReceiver;
	// Non-null only while a playback surface sits in videoLayout. onVideoPlayClick creates it, and
	// playOver removes it and clears it.
	private SurfaceView videoSurface;
	private PopupWindow popupWindow;
	private PopupWindow popupWindowCopy;
	private PopupWindow popupWindowTitleMenu;
	private View contentViewShare;
	private View contentViewCopy;
	private View contentViewTitleMenu;
	private Button btnLikes;
	private Button btnBlack;
	// Part after "^" in a type-2 description, or "0" when there is no "^". onVideoPlayClick picks
	// the last starPlayVideo argument from whether it contains "90" or "270".
	private String cameraPosition;		//方向
	// Index of the highlighted page dot in the photo gallery, updated in onPageSelected.
	private int currentPage = 0;
	
	
	//创建handler去处理子线程发送的消息(接收子线程发送的数据， 并用此数据配合主线程更新界面)
	private Handler handler = new Handler() {
		// The handler is built while the activity is constructed on the main thread, so its
		// messages run there. This lets broadcast and ShareSDK callbacks touch views safely by
		// posting to it.
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so every message, including id 0 from the share callbacks,
			// closes any progress dialog.
			cancelProgressDialog();
			switch (msg.what) {			
			case SHARE_INFO_HANDLER_ID:
				// A SHARE_INFO broadcast means fresh data has arrived, so the reload reads local
				// data only (false) and does not trigger another fetch.
				loadAndShowShareInfo(false);
				break;
			case FRIEND_INFO_HANDLER_ID:
				loadUserInfo();
				break;
			case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
				cancelProgressDialog();
				break;
			case SHARE_MARK_SUCCESS_HANDLER_ID:
				// Applied only after the server confirms the like. The local score rises by one
				// and the share is marked as liked by this user, without waiting for new
				// statistics.
				shareInfo.setScore(shareInfo.getScore() + 1);
				shareInfo.setMyScore((byte)1);
				showScore();
				break;		
			case SHARE_STATICTICS_REFRESH:
				showCommentCount();
				showScore();
				break;
			case SHARE_VIDEO_START_PLAY:
				startPlay();
				break;
			case HANLDER_TIP:				
					// Text in obj is shown when present; otherwise arg1 is used as a string
					// resource id.
					if(msg.obj != null){
						Toast.makeText(BrowseShareVideoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(BrowseShareVideoActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
					}	
				break;
			case HANDLER_PROGRESS:
				// Sent by share() so the dialog is created through the message queue on the main
				// thread.
				createProgressDialog();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_video_comment_activity);
		// Order matters. findViews must fill the view fields before initCommon attaches listeners
		// to them, and getParams_2 must set shareId before the first load.
		findViews();
		initCommon();
		getParams_2();
		// true lets ShareOperate fetch over the network; later reloads pass false.
		loadAndShowShareInfo(true);	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered on each start and removed in onStop, so broadcasts that
		// arrive while the activity is stopped are not seen.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(18);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Playback is stopped whenever the activity leaves the foreground.
		VideoPlayManager.instance().stopPlayVideo(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The dialog is cancelled so its window is not left attached after the activity is gone.
		cancelProgressDialog();
		super.onDestroy();
	}

	private void findViews() {
		tv_checked=(TextView) findViewById(R.id.txtCheckType);
		videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
		txtIntroduce = (TextView) findViewById(R.id.txtIntroduce);
		btnSupport = (Button) findViewById(R.id.btnSupport);
		btnRecomment = (Button) findViewById(R.id.btnRecomment);
		txtLabel1 = (TextView) findViewById(R.id.txtLabel1);
		txtLabel2 = (TextView) findViewById(R.id.txtLabel2);
		txtLabel3 = (TextView) findViewById(R.id.txtLabel3);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		txtName = (TextView) findViewById(R.id.txtName);
		imgSex = (ImageView) findViewById(R.id.imgSex);
		txtTime = (TextView) findViewById(R.id.txtTime);
		btnComment = (Button) findViewById(R.id.btnComment);
		layoutSupport=(RelativeLayout) findViewById(R.id.layoutSupport);
		layoutShareInfo=(RelativeLayout) findViewById(R.id.layoutShareInfo);
		layoutTitleBar=(RelativeLayout) findViewById(R.id.title_bar);
		photoLayout = (FrameLayout) findViewById(R.id.layoutPhoto);
		viewPager = (ViewPager) findViewById(R.id.viewpagerPhoto);
		layoutPage = (LinearLayout) findViewById(R.id.page);
	}

	private void initCommon() {
		// Popup contents are inflated once and reused each time a PopupWindow is rebuilt. btnLikes
		// and btnBlack are looked up here so showScore and the blacklist results can update them
		// even while the menu is closed.
		contentViewShare=LayoutInflater.from(getApplicationContext()).inflate(R.layout.share_video_comment_share_dialog, null);
		contentViewCopy=LayoutInflater.from(getApplicationContext()).inflate(R.layout.realize_copy_dialog, null);
		contentViewTitleMenu=LayoutInflater.from(getApplicationContext()).inflate(R.layout.share_title_menu, null);
		btnLikes=(Button) contentViewTitleMenu.findViewById(R.id.btnLikes);
		btnBlack=(Button) contentViewTitleMenu.findViewById(R.id.btnBlack);
		shareInfoData = new ShareInfoDataProvider(this);
		userData = new UserDataProvider(this);
		// These views route touches to onTouch, which closes every popup and the gift panel.
		videoLayout.setOnTouchListener(this);
		imgCover.setOnTouchListener(this);
		layoutShareInfo.setOnTouchListener(this);
		blacklistData=new BlacklistDataProvider(this);
		initShareEvent();
	}

	private void initShareEvent(){
		ImageView imgShareSinaWeibo=(ImageView) contentViewShare.findViewById(R.id.imgShareSinaWeibo);
		ImageView imgShareQqWeibo=(ImageView) contentViewShare.findViewById(R.id.imgShareQqWeibo);
		ImageView imgShareQqZone=(ImageView) contentViewShare.findViewById(R.id.imgShareQqZone);
		ImageView imgShareWeixin=(ImageView) contentViewShare.findViewById(R.id.imgShareWeixin);
		Button btnCancel=(Button) contentViewShare.findViewById(R.id.btnCancel);		
		// Each icon passes its ShareSDK platform NAME constant to share(); the result comes back
		// through onComplete, onError or onCancel.
		imgShareSinaWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				share(SinaWeibo.NAME);
			}
		});
		
		imgShareQqWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				share(TencentWeibo.NAME);
			}
		});
		imgShareQqZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(QZone.NAME);
			}
		});
		imgShareWeixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				share(Wechat.NAME);
			}
		});	
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	// Does nothing until shareInfo is loaded. It shows the share progress dialog, trims the
	// description when StringUtils.strLen reports more than 140 to its first 139 chars, and takes
	// the first image of a multi-image cover. For example, "a.jpg;b.jpg" gives "a.jpg". The
	// activity itself is passed as the listener for the result.
	private void share(String platform){
		if(shareInfo!=null){
			handler.sendEmptyMessage(HANDLER_PROGRESS);
			if(StringUtils.strLen(shareDescription.toString())>140){
				shareDescription=shareDescription.substring(0,139);
			}
			
			String image;
			if(shareInfo.getCoverUrl().indexOf(";") != -1){
				image = shareInfo.getCoverUrl().split(";")[0];
			}else{
				image = shareInfo.getCoverUrl();
			}
			ShareUtil.showOnekeyshare(this, platform, this, shareDescription,null,image);
		}		
	}
	
	@Override
	public void onCancel(Platform plat, int action) {
		// Message 0 matches no case, so the only effect is the dialog cancel at the top of
		// handleMessage.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Only action code 9 produces the success toast; any other completed action just closes
		// the dialog.
		if(action==9){
			handler.obtainMessage(HANLDER_TIP, "分享成功").sendToTarget();
		}else{
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// A missing WeChat client gets its own hint; every other error shows the generic failure
		// text.
		if (t instanceof WechatClientNotExistException) {
			handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端").sendToTarget();
		}else{
			handler.obtainMessage(HANLDER_TIP, "分享失败").sendToTarget();
		}
	}
	
	// Shares the progressDialog field with showProgress. This path always resets the timeout to
	// 90000 ms, while showProgress only changes the message, so a reused dialog keeps the last
	// timeout set. The timeout error text is fixed by whichever method created the dialog first.
	private void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this, 90000,
                    getString(R.string.share_timeout_error), getString(R.string.progress_tip),
                    getString(R.string.progress_share));
        } else {
        	progressDialog.setTimeout(90000);
        	progressDialog.setMessage(getString(R.string.progress_share));
        }
        progressDialog.show();
    }
	
	private void getParams_2(){
		// 0 when the caller gave no id.
		shareId = getIntent().getIntExtra("share_id", 0);
	}

	// Renders the share when data exists, then requests statistics, whose reply updates score and
	// comment count via SHARE_STATISTICS. The blacklist button is switched to the remove label
	// when the author is blocked. When no data exists, a progress dialog is shown until a
	// SHARE_INFO broadcast calls this again.
	private void loadAndShowShareInfo(boolean loadNetData) {
		shareInfo = ShareOperate.loadShareInfo(this, shareId, shareInfoData, loadNetData);
		if (shareInfo == null) {
			showProgress(R.string.get_shareinfo);
		} else {
			showVideoInfo();
			loadUserInfo();
			sendShareStatisticsCmd();	
			if(blacklistData.isBlackList(shareInfo.getShareUserId())){
				btnBlack.setText(getString(R.string.blacklist_remove));
			}
		}
	}
	
	private void loadUserInfo(){
		// Skipped when CommonUtil.isNotUserId rejects the author id. When no user info is cached
		// yet, the numeric id is shown and a later USER_INFO broadcast reruns this method.
		if(shareInfo != null && !CommonUtil.isNotUserId(shareInfo.getShareUserId())){
			userInfo = ShareOperate.loadUserInfo(this, userData, shareInfo.getShareUserId(), (byte) 0);
			if (userInfo == null) {
				txtName.setText("" + shareInfo.getShareUserId());
			} else {
				ImageLoader
						.instance().showImageAsyn(imgAvatar,
								userInfo.getAvatar(),
								BitmapManager.getDefaultUserAvatar(this, shareInfo.getShareUserId(), userInfo.getSex()),10000);
				txtName.setText(CommonUtil.displayName(userInfo));
				if(userInfo.getSex()==SexTypes.Male.getValue()){
					imgSex.setBackgroundResource(R.drawable.male_img);
				}else{
					imgSex.setBackgroundResource(R.drawable.female_img);
				}
				// The gift button is shown only when the author is a Master-type user and the
				// viewer is someone else. On the viewer's own Master share it is hidden and the
				// recommend button gets an icon with 20dp padding.
				if(userInfo.getUserType()==UserTypes.Master.getValue()){
					if(shareInfo.getShareUserId()==PacketDigest.instance().getUserId()){
						btnSupport.setVisibility(View.GONE);
						Drawable drawable = getResources().getDrawable(R.drawable.share_recomment_img);
						// setCompoundDrawables does not size the drawable, so its bounds must be
						// set first or it draws with zero size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						btnRecomment.setCompoundDrawables(drawable, null, null, null);
						btnRecomment.setCompoundDrawablePadding(DensityUtil.dip2px(this, 20));
					}else{
						btnSupport.setVisibility(View.VISIBLE);
					}	
				}else{
					btnSupport.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	
	// Loading dialog with a 30000 ms timeout on first creation; a reused dialog only gets the new
	// message.
	private void showProgress(int tipId) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this,
					30000, getString(R.string.net_instability),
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

	// The cover and gallery views are sized from shareInfo's width and height inside
	// showVideoPicture. showVideoName also fills shareDescription, which share() and the copy
	// popup use.
	private void showVideoInfo() {
		showVideoPicture();
		showVideoName();
		showCheckType();
		showRecordTime();
		showShareTime();
		showCommentCount();
		showTag();
		showScore();
	}
	
	// The review label appears only on the viewer's own share when pushIndustry is non-zero and
	// isShow is not NOEXIT. Four isShow values map to coloured texts; any other value leaves the
	// previous text but still shows the label. Tapping it opens the reason dialog only when the
	// reason is not blank; otherwise the label is disabled.
	private void showCheckType(){
		if(shareInfo.getShareUserId() == PacketDigest.instance().getUserId() && shareInfo.getPushIndustry() != 0 && shareInfo.getIsShow() != UnreasonType.NOEXIT.getValue()){
			if(shareInfo.getIsShow() == UnreasonType.FAIL.getValue()){
				tv_checked.setText(Html.fromHtml("<font color=\"#FF0000\">"+"( 未通过 )"+"</font>")); 
			}else if (shareInfo.getIsShow() == UnreasonType.SUCCESS.getValue()) {
				tv_checked.setText(Html.fromHtml("<font color=\"#C0C0C0\">"+"( 已审核 )"+"</font>"));
			}else if (shareInfo.getIsShow() == UnreasonType.UNCHECKED.getValue()) {
				tv_checked.setText(Html.fromHtml("<font color=\"#0000FF\">"+"( 未审核 )"+"</font>")); 
			}else if (shareInfo.getIsShow() == UnreasonType.RECOMMED.getValue()) {
				tv_checked.setText(Html.fromHtml("<font color=\"#000000\">"+"( 推荐 )"+"</font>")); 
			}
			tv_checked.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(shareInfo.getUnreason().trim())){
				tv_checked.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						GetBindAlertDialog(shareInfo.getUnreason());
					}
				});
			}else{
				tv_checked.setOnClickListener(null);
				tv_checked.setEnabled(false);
			}
		}else{
			tv_checked.setVisibility(View.GONE);
		}
		
		
	}
	
	// Builds one dot per photo, an adapter that creates an ImageView per page, and sizes the pager
	// to the screen width. currentPage is not reset here, so the dot highlighting assumes it still
	// matches the pager position.
	private void showPhoto(final String[] photos) {
		//根据图片的张数，生成小圆点
		pages = new ImageView[photos.length];
		layoutPage.removeAllViews();
		for (int i = 0; i < pages.length; i++) {
			ImageView imgPages = new ImageView(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(10, 10);
			imgPages.setLayoutParams(lp);
			pages[i] = imgPages;
			
			// The first dot starts highlighted because the pager opens on page 0.
			if(i == 0){
				imgPages.setBackgroundResource(R.drawable.photo_page_focused);
			}else{
				imgPages.setBackgroundResource(R.drawable.lead_page_focused);
			}
			
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ll.leftMargin = 5;
			ll.rightMargin = 5;
			layoutPage.addView(imgPages, ll);
		}
		
		PagerAdapter adapter = new PagerAdapter() {
			@Override  
		    public int getCount() {  
		     //many pages  
				return photos.length;  
		    }  
		   
		    @Override  
		    public boolean isViewFromObject(View view, Object object) {  
		     //instantiateView check the mapping relation of the given key object and view   
		     return view == object;  
		    }  
		   
		    // destroyItem removes the page view from the ViewPager when the page is released.
		    @Override  
		    public void destroyItem(ViewGroup container, int position, Object object) {  
		     // Pages dropped by the ViewPager are removed from the container, so each page view is
		     // created fresh in instantiateItem.
		     container.removeView((View) object);
		    }  
		   
		    @Override  
		    public Object instantiateItem(ViewGroup container, int position) {  
		     //root container which is viewpager  
		     //make out and return the corresponded the ui view of the position  
		     ImageView imgPhoto = new ImageView(BrowseShareVideoActivity.this);
		     imgPhoto.setOnTouchListener(BrowseShareVideoActivity.this);
		     DisplayMetrics dm = AndroidUtil.getDisplayMetrics(BrowseShareVideoActivity.this);
				final String cover = photos[position];						
				int extH = dm.widthPixels * dm.heightPixels;
				ImageLoader.instance().showImageAsyn(imgPhoto, cover, 
						BitmapManager.getDefaultBrowseShareAvatar(BrowseShareVideoActivity.this, (byte)1), extH);
		     container.addView(imgPhoto);		    		
		     imgPhoto.setOnClickListener(new OnClickListener() {
		    	 @Override
		    	 public void onClick(View v) {
		    		// Tapping a photo opens PictureHandleActivity with that photo's URL and entry
		    		// 2.
		    		Intent intent = new Intent(BrowseShareVideoActivity.this,PictureHandleActivity.class);
		    		intent.putExtra("picture_url", cover);
		    		intent.putExtra("entry", 2);
		    		startActivity(intent);		
		    	 }
		     });
		     return imgPhoto;  
		    }  
		};
		
		// Height keeps the image's aspect ratio at full screen width: height = width * h / w. For
		// example, a 1080-pixel-wide screen and an 800x600 share give 1080 * 600 / 800 = 810.
		// Without stored dimensions, the cached bitmap of the first photo is used. Without that,
		// the screen size is used and a share-info refresh is requested, whose SHARE_INFO reply
		// re-renders the screen.
		DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		lp.width = dm.widthPixels;
		int sheight = shareInfo.getHeight();
		int swidth = shareInfo.getWidth();
		if(sheight < 1 || swidth < 1){
			Bitmap bitmap = ImageLoader.instance().getCacheImage(photos[0], dm.widthPixels * dm.heightPixels);
			if(bitmap != null){
				sheight = bitmap.getHeight();
				swidth = bitmap.getWidth();
			}else{
				sheight = dm.heightPixels;
				swidth = dm.widthPixels;
				//重新刷新内存中的内容
				ShareOperate.sendShareInfoCmd(this, shareId);
			}
		}
		// The divisor is at least 1, so a zero width cannot divide by zero.
		lp.height = lp.width * sheight / (swidth < 1 ? 1 : swidth);		
		viewPager.setLayoutParams(lp);
		viewPager.setAdapter(adapter);		
		//监听当前页面发送变化
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Moves the highlight from the old dot to the new one, then recomputes height.
				// Stored share dimensions apply to every page; only the fallback looks at the
				// selected photo's cached bitmap.
				pages[currentPage].setBackgroundResource(R.drawable.lead_page_focused);
				currentPage = position;
				pages[position].setBackgroundResource(R.drawable.photo_page_focused);
				//切换画面、小圆点和图片大小自适应
				DisplayMetrics dm = AndroidUtil.getDisplayMetrics(BrowseShareVideoActivity.this);
				ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
				lp.width = dm.widthPixels;
				int sheight = shareInfo.getHeight();
				int swidth = shareInfo.getWidth();
				if(sheight < 1 || swidth < 1){
					Bitmap bitmap = ImageLoader.instance().getCacheImage(photos[position], dm.widthPixels * dm.heightPixels);
					if(bitmap != null){
						sheight = bitmap.getHeight();
						swidth = bitmap.getWidth();
					}else{
						sheight = dm.heightPixels;
						swidth = dm.widthPixels;
						//重新刷新内存中的内容
						ShareOperate.sendShareInfoCmd(BrowseShareVideoActivity.this, shareId);
					}
				}
				lp.height = lp.width * sheight / (swidth < 1 ? 1 : swidth);	
				viewPager.setLayoutParams(lp);
			}
		});
		
	}
	
	private void showVideoPicture() {
		// Type 1 with a ";" in the cover URL becomes a gallery. Any other share shows one cover: a
		// type-1 single picture hides the play icon and time, and other types show them as a
		// video.
		if(shareInfo.getType() == 1 && shareInfo.getCoverUrl().indexOf(";") != -1){
			videoLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			String[] photos = shareInfo.getCoverUrl().split(";");
			showPhoto(photos);	
		}else{
			videoLayout.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
			if(shareInfo.getType() == 1){
				imgPlay.setVisibility(View.GONE);	
				txtRecordTime.setVisibility(View.GONE);
			}else{
				imgPlay.setVisibility(View.VISIBLE);	
				txtRecordTime.setVisibility(View.VISIBLE);
			}
			final String coverUrl = shareInfo.getCoverUrl();
			DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
			ViewGroup.LayoutParams lp = imgCover.getLayoutParams();
			lp.width = dm.widthPixels;
			int sheight = shareInfo.getHeight();
			int swidth = shareInfo.getWidth();
			if(sheight < 1 || swidth < 1){
				Bitmap bitmap = ImageLoader.instance().getCacheImage(coverUrl, dm.widthPixels * dm.heightPixels);
				if(bitmap != null){
					sheight = bitmap.getHeight();
					swidth = bitmap.getWidth();
				}else{
					sheight = dm.heightPixels;
					swidth = dm.widthPixels;
					//重新刷新内存中的内容
					ShareOperate.sendShareInfoCmd(this, shareId);
				}
			}
			ImageLoader
			.instance().showImageAsyn(imgCover, coverUrl,
					BitmapManager.getDefaultBrowseShareAvatar(this, shareInfo.getType()), dm.widthPixels * dm.heightPixels);
			// Same aspect-ratio formula as the gallery, applied to the cover image.
			lp.height = lp.width * sheight / (swidth < 1 ? 1 : swidth);	
			imgCover.setLayoutParams(lp);
			if(shareInfo.getType() == 1){
				// For pictures this replaces the activity touch listener set in initCommon. On a
				// move it lets the parent intercept the gesture, and returning false keeps the
				// click listener below working.
				imgCover.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
			
						int action = event.getAction();
						ViewParent parent = v.getParent();
						switch(action){
						case MotionEvent.ACTION_MOVE:
							parent.requestDisallowInterceptTouchEvent(false);
							break;
						}
						return false;
					}
				});
				imgCover.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BrowseShareVideoActivity.this,PictureHandleActivity.class);
						intent.putExtra("picture_url", coverUrl);
						intent.putExtra("entry", 2);
						startActivity(intent);
					}
				});
			}
		}
		
	}
	
	// For type 2 the description has the form "text^position". For example, "Hello^90" gives
	// shareDescription "Hello" and cameraPosition "90". Without "^", the whole text is kept and
	// the position is "0". Other types keep the description unchanged and leave cameraPosition
	// alone.
	private void showVideoName() {
		if (!StringUtils.isEmpty(shareInfo.getShareDescription())) {
			if(shareInfo.getType() == 2){
				if(shareInfo.getShareDescription().indexOf("^") != -1){
					shareDescription = shareInfo.getShareDescription().split("\\^")[0];
					cameraPosition = shareInfo.getShareDescription().split("\\^")[1];
				}else{
					shareDescription = shareInfo.getShareDescription();
					cameraPosition = "0";
				}
			}else{
				shareDescription=shareInfo.getShareDescription();
			}		
			SpannableString style = new SpannableString(shareDescription);	
			Pattern p = Pattern.compile("(?i)http://[^\u4e00-\u9fa5]+");
			Matcher m = p.matcher(shareDescription);
			while (m.find()) {		
				final String urlStr = m.group();	
				// Spans start at the first occurrence of the matched text in the description.
				int index=shareDescription.indexOf(urlStr);	
				style.setSpan(new ForegroundColorSpan(Color.BLUE), index, urlStr.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	style.setSpan(new UnderlineSpan(), index, urlStr.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				// Each match installs a new listener on the whole TextView, so a tap opens the
				// last URL found. A missing handler app is ignored.
				txtIntroduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(urlStr);  
				        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				        try {
				        	startActivity(it);
				        } catch (ActivityNotFoundException e) {
				        }
					}
				});
			}
		
			txtIntroduce.setText(style);
			// A long press toggles the copy popup and greys the text; onTouch and the copy button
			// restore the transparent background.
			txtIntroduce.setOnLongClickListener(new OnLongClickListener() {		
				@Override
				public boolean onLongClick(View v) {
					if(popupWindowCopy != null && popupWindowCopy.isShowing()){
						popupWindowCopy.dismiss();
						popupWindowCopy = null;
					}else{
						txtIntroduce.setBackgroundResource(R.color.light_gray);
						classifyCopyPopupWindow(shareDescription);					
					}
					return true;
				}
			});
		}	
	}

	// Formats seconds as mm:ss with zero padding; minutes are not capped. For example, 125 gives
	// "02:05" and 3700 gives "61:40".
	private void showRecordTime() {
		int videoRecordTime = shareInfo.getPlayTime();
		int seconds = videoRecordTime % 60;
		int minutes = videoRecordTime / 60;
		txtRecordTime.setText((minutes >= 10 ? minutes : ("0" + minutes))+ ":" + (seconds >= 10 ? ("" + seconds) : ("0" + seconds)));
	}
	
	private void showCommentCount(){
		// Counts above 99 show as "99+", and zero shows the bare label.
		if (shareInfo.getCommentCount() != 0) {
			if(shareInfo.getCommentCount() >99 ){
				btnComment.setText("评论(99+)");
			}else{
				btnComment.setText("评论(" + shareInfo.getCommentCount() + ")");
			}		
		} else {
			btnComment.setText("评论");
		}
	}

	private void showShareTime() {
		txtTime.setText("时间：" + CommonUtil.getTimeFormatContainToday(shareInfo.getTime()));
	}
	
	// The score is shown on the like button inside the title menu, which exists even while the
	// menu is closed.
	private void showScore(){
		int score = shareInfo.getScore();
		btnLikes.setText(String.valueOf(score));
	}

	// Tags are comma-separated and shown in reverse order, with anything beyond three ignored. For
	// example, "a,b,c,d" gives label1 "c", label2 "b" and label3 "a". Labels hidden here are not
	// made visible again by this method.
	private void showTag() {		
		String tag=shareInfo.getTag();
		if(StringUtils.isEmpty(tag)){
			txtLabel1.setVisibility(View.GONE);
			txtLabel2.setVisibility(View.GONE);
			txtLabel3.setVisibility(View.GONE);
		}else{	
			String[] tagValue=tag.split(",");
			if(tagValue.length >= 3){
				txtLabel1.setText("【" + tagValue[2] + "】");
				txtLabel2.setText("【" + tagValue[1] + "】");
				txtLabel3.setText("【" + tagValue[0] + "】");
			}else if(tagValue.length == 2){
				txtLabel1.setText("【" + tagValue[1] + "】");
				txtLabel2.setText("【" + tagValue[0] + "】");
				txtLabel3.setVisibility(View.GONE);
			}else if(tagValue.length == 1){
				txtLabel1.setText("【" + tagValue[0] + "】");
				txtLabel2.setVisibility(View.GONE);
				txtLabel3.setVisibility(View.GONE);
			}
		}		
	}

	// Viewing one's own share shows a toast instead of opening the profile.
	public void onUserClick(View view) {
		int shareUserId = shareInfo.getShareUserId();
		if (shareUserId == PacketDigest.instance().getUserId()) {
			Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("user_id", shareUserId);
			startActivity(intent);
		}
	}

	public void onCommentBtnClick(View view) {	
		// Opened for result so the comment count can be updated from the returned "num" extra.
		Intent intent = new Intent(this, BrowseShareVideoCommentActivity.class);
		intent.putExtra("share_id", shareId);
		startActivityForResult(intent, RESULT_REQ_CODE_COMMENT);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}

	public void onRecommentClick(View view) {	
		startActivity(new Intent(this, BrowseShareVideoRecommentActivity.class));
	}

	// Shows the gift panel; giftSendStatus hides it again when the send result arrives.
	public void onSupportBtnClick(View view) {
		layoutSupport.setVisibility(View.VISIBLE);
		showGiftView(shareId, GiftSendType.Share, CommonUtil.displayName(userInfo));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// The count only grows: a missing "num" defaults to the current count, and smaller values
		// are ignored. A refresh is posted either way.
		if (RESULT_REQ_CODE_COMMENT == requestCode && data != null) {		
			int commentNum = data.getIntExtra("num", shareInfo.getCommentCount());
			if(commentNum > shareInfo.getCommentCount()){	
				shareInfo.setCommentCount(commentNum);
			}
			handler.sendEmptyMessage(SHARE_STATICTICS_REFRESH);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	// Passes only the author's display name to the report screen.
	private void onReportbtnClick(){
		Intent intent = new Intent(this, ReportActivity.class);
		String showName=CommonUtil.displayName(userInfo);
		intent.putExtra("name", showName);
		startActivity(intent);
	}
	
	// The outcome arrives as a SHARE_MARK broadcast handled by shareMarkResult.
	private void onLikeBtnClick() {
		if (myScore > 0) {
			Toast.makeText(this, R.string.share_mark_yet, Toast.LENGTH_SHORT).show();
		} else {
			myScore = 1;
			sendShareMarkCmd(shareId, myScore);
		}
	}
	
	// Toggles the share popup; closing it here also undoes the window dim.
	private void onShareBtnClick(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
			backgroundAlpha(1f);
		}else{		
			classifyPopupWindow();
		}
	}

	
	// Hides the gift panel only when it is visible.
	private void sendGiftGone(){
		if(layoutSupport.getVisibility() == View.VISIBLE){
			layoutSupport.setVisibility(View.GONE);
		}
	}
	
	public void onReturnBtnClick(View view) {
		finish();
	}
	// Covers every reply this screen handles, so a new action sent by the service must also be
	// added to this filter and to DataReceiver.
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SHARE_STATISTICS);
		filter.addAction(Consts.Action.SHARE_MARK);
		filter.addAction(Consts.Action.SHARE_INFO);
		filter.addAction(Consts.Action.SHARE_COMMENT);
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.SHARE_GIFT_SEND_STATUS);	
		filter.addAction(Consts.Action.VIDEO_START_PLAY);	
		filter.addAction(Consts.Action.ADD_BLACKLIST);
		filter.addAction(Consts.Action.REMOVE_BLACKLIST);	
		registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	
	// Service commands are broadcasts with action Consts.Action.SERVICE and a "command" extra
	// naming the operation.
	private void sendShareMarkCmd(int shareId, byte myScore) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_MARK_SEND);
		intent.putExtra("share_id", shareId);
		intent.putExtra("my_score", myScore);
		sendBroadcast(intent);
	}
	
	private void sendShareStatisticsCmd(){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_STATISTICS_SEND);
		// The id is sent as an int array, matching the parallel arrays that shareStatisticsRefresh
		// reads back.
		intent.putExtra("share_id", new int[]{shareId});
		sendBroadcast(intent);
	}

	public void onVideoPlayClick(View view) {
		if (videoSurface == null) {	
			imgCover.setImageResource(R.drawable.video_loading);
			imgPlay.setVisibility(View.GONE);		
			videoSurface = (SurfaceView) getLayoutInflater().inflate(
					R.layout.share_video_surfaceview, null).findViewById(R.id.video);
			// The surface reuses the cover's layout params, so the video gets the same
			// aspect-ratio size.
			videoSurface.setLayoutParams(imgCover.getLayoutParams());
			videoSurface.setKeepScreenOn(true);
			videoLayout.addView(videoSurface,0);		
			String videoUrl = shareInfo.getContent();
			if(videoUrl.startsWith("rtmp://") && videoUrl.endsWith(".flv")){
				videoUrl = videoUrl.substring(0,videoUrl.length() - 4);
			}
			if(cameraPosition != null && cameraPosition.contains("90")){
				VideoPlayManager.instance().starPlayVideo(this, videoSurface, videoUrl, shareInfo.getPlayTime(), txtRecordTime, 0);
			}else if(cameraPosition != null && cameraPosition.contains("270")){
				VideoPlayManager.instance().starPlayVideo(this, videoSurface, videoUrl, shareInfo.getPlayTime(), txtRecordTime, 1);		
			}else{
				VideoPlayManager.instance().starPlayVideo(this, videoSurface, videoUrl, shareInfo.getPlayTime(), txtRecordTime, 2);
			}
			
		}
	}

	// Triggered by VIDEO_START_PLAY. showVideoPicture resets the layout, then the cover and play
	// icon are hidden so the surface behind them shows.
	private void startPlay(){
		if (videoSurface != null) {
			showVideoPicture();
			imgCover.setVisibility(View.GONE);
			imgPlay.setVisibility(View.GONE);
			VideoPlayManager.instance().resetTimer();
		}
	}
	
	@Override
	public void playOver() {
		if (videoSurface != null) {
			videoLayout.removeViewAt(0);
			videoSurface.setOnTouchListener(null);
			videoSurface = null;
			imgCover.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.VISIBLE);
			showRecordTime();
		}
	}

	@Override
	public void getPicturePath(String pictruePath, int type, int requestCode) {

	}
	


	// Registered without a scheduler, so onReceive runs on the main thread. Every broadcast first
	// posts a dialog cancel through the handler.
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();		
			if (action.equals(Consts.Action.USER_INFO)) {
				userInfoRefresh(intent);
			} else if (action.equals(Consts.Action.SHARE_INFO)) {
 				shareInfoRefresh(intent);
			}  else if (action.equals(Consts.Action.SHARE_MARK)) {
				shareMarkResult(intent);
			} else if (action.equals(Consts.Action.SHARE_STATISTICS)) {
				shareStatisticsRefresh(intent);
			} else if(action.equals(Consts.Action.SHARE_GIFT_SEND_STATUS)){
				giftSendStatus(intent);
			} else if(action.equals(Consts.Action.SHARE_COMMENT)){
				shareCommentResult(intent);
			} else if(action.equals(Consts.Action.VIDEO_START_PLAY)){
				handler.sendEmptyMessage(SHARE_VIDEO_START_PLAY);
			}else if (action.equals(Consts.Action.ADD_BLACKLIST)) {
				addBlackResult(intent);
			} else if (action.equals(Consts.Action.REMOVE_BLACKLIST)) {
				removeBlackResult(intent);
			}
		}
		
		private void showTip(int tip){
			Toast.makeText(BrowseShareVideoActivity.this, tip, Toast.LENGTH_LONG).show();
		}
		
		/**
		 * Compares the "share_id" extra with shareId; a missing extra counts as 0.
		 */
		private boolean isNotCurrentShareId(Intent intent) {
			return !isCurrentShareId(intent);
		}
		
		private boolean isCurrentShareId(Intent intent) {
			return intent.getIntExtra("share_id", 0) == shareId;
		}
		
		/**
		 * Status 1 reloads from local data through the handler; any other status reports the share
		 * as missing and closes the screen.
		 */
		private void shareInfoRefresh(Intent intent) {
			if(isNotCurrentShareId(intent)){
				return;
			}
			byte status = intent.getByteExtra("status", (byte) 0);
			if (status == 1) {
				handler.sendEmptyMessage(SHARE_INFO_HANDLER_ID);
			} else {
				showTip(R.string.share_not_exits); 
				finish();
			}
		}
		
		/**
		 * Not filtered by user id, so any successful USER_INFO broadcast reloads the author.
		 */
		private void userInfoRefresh(Intent intent){
			byte status = intent.getByteExtra("status", (byte) 0);
			if (status == 1) {
				handler.sendEmptyMessage(FRIEND_INFO_HANDLER_ID);
			}
		}
		
		/**
		 * Result 0 clears myScore so the user can try again. Result 1 posts an automatic comment,
		 * using elapsedRealtime as its id and comment id 0, then bumps the score. Results 2 and 3
		 * only show a tip.
		 */
		private void shareMarkResult(Intent intent) {
			if(isNotCurrentShareId(intent)){
				return ;
			}
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
			case 0:
				myScore = 0;
				showTip(R.string.share_mark_fail);
				break;
			case 1:
				sendShareCommentCmd(shareId, SystemClock.elapsedRealtime(), 0, "喜爱这个感悟！");
				handler.sendEmptyMessage(SHARE_MARK_SUCCESS_HANDLER_ID);
				showTip(R.string.share_mark_success);
				break;
			case 2:
				showTip(R.string.share_mark_yet);
				break;
			case 3:
				showTip(R.string.share_not_exist);
				break;
			}
		}
		
		
		/**
		 * The four arrays are parallel and must all be present, non-empty and equal in length.
		 * Only the first index matching shareId is applied.
		 */
		private void shareStatisticsRefresh(Intent intent){
			int[] shareIds = intent.getIntArrayExtra("share_id");
			int[] score = intent.getIntArrayExtra("score");
			int[] viewCount = intent.getIntArrayExtra("view_count");
			int[] commentCount = intent.getIntArrayExtra("comment_count");
			if(shareIds == null || score == null || viewCount == null
					|| commentCount == null || shareIds.length == 0 
					|| shareIds.length != score.length 
					|| shareIds.length != viewCount.length 
					|| shareIds.length != commentCount.length){
				return ;
			}
			for(int i=0; i<shareIds.length; i++){
				if(shareIds[i] == shareId){
					shareInfo.setScore(score[i]);			
					shareInfo.setViewCount(viewCount[i]);
					shareInfo.setCommentCount(commentCount[i]);
					handler.obtainMessage(SHARE_STATICTICS_REFRESH).sendToTarget();	
					return ;
				}
			}
		}
		
		/**
		 * The gift panel is hidden before the id check, so a result for any share closes it.
		 * Status 1 also starts the support bell, and 4 opens the low-balance dialog.
		 */
		private void giftSendStatus(Intent intent){
			sendGiftGone();
			if(isNotCurrentShareId(intent)){
				return ;
			}
			byte result = intent.getByteExtra("status", (byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.send_gift_fail);
				break;
			case 1:	
				showTip(R.string.send_gift_success);		
				BrowseShareVideoActivity.this.startSupportBell();
				break;	
			case 2:
				showTip(R.string.gift_not_exits);
				break;
			case 3:
				showTip(R.string.share_not_exits);
				break;
			case 4:
				showMoneyNotEnoughDialog();
				break;
			case 5:
				showTip(R.string.not_gifts);
			break;
			}
		}
		
		/**
		 * On success the stored count and the in-memory count both rise by one before the refresh.
		 */
		private void shareCommentResult(Intent intent) {
			if(isNotCurrentShareId(intent)){
				return ;
			}
			byte status = intent.getByteExtra("status", (byte) 0);
			switch (status) {
			case 1:
				shareInfoData.updateCommentCountUpOne(shareId);
				shareInfo.setCommentCount(shareInfo.getCommentCount() + 1);
				handler.sendEmptyMessage(SHARE_STATICTICS_REFRESH);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Blacklist results are not checked against the author id; success switches the menu
		 * button label.
		 */
		private void addBlackResult(Intent intent){
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.add_black_fail);
				break;
			case 1:
				showTip(R.string.add_black_success);
				btnBlack.setText(getString(R.string.blacklist_remove));
				break;
			}
		}
		
		private void removeBlackResult(Intent intent){
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.remove_black_fail);
				break;
			case 1:
				showTip(R.string.remove_black_success);
				btnBlack.setText(getString(R.string.blacklist_add));
				break;
			}
		}
		
	}
	
	/**
	 * 触摸视图时关闭弹出窗口
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touched view still handle the event normally.
		sendGiftGone();
		dismiss();
		dismissCopy();
		dismissTitleMenu();
		txtIntroduce.setBackgroundResource(android.R.color.transparent);
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Covers touches that no child view consumed.
		sendGiftGone();
		dismiss();
		dismissCopy();
		dismissTitleMenu();
		txtIntroduce.setBackgroundResource(android.R.color.transparent);
		return super.onTouchEvent(event);		
	}
	
	// Sends a new comment to the service; the SHARE_COMMENT reply is handled in
	// shareCommentResult.
	private void sendShareCommentCmd(int shareId, long id, int commentId, String content){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.SHARE_COMMENT_SEND);
		intent.putExtra("share_id", shareId);
		intent.putExtra("id", id);
		intent.putExtra("comment_id", commentId);
		intent.putExtra("content", content);
		sendBroadcast(intent);
	}
	
	// Centred and not focusable, so touches outside still reach the activity and close it. Every
	// close path must call backgroundAlpha(1f).
	private void classifyPopupWindow(){
		popupWindow=new PopupWindow(findViewById(R.id.layoutBackground), 
                	ViewGroup.LayoutParams.WRAP_CONTENT, 
                	ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentViewShare);  
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation((View) findViewById(R.id.layoutBackground), 
        		Gravity.CENTER, 
				0, 
				0);
        // The window dim is undone where popupWindow is closed: in dismiss() and onShareBtnClick.
        backgroundAlpha(0.5f);
	}
	
	// Dims the whole activity window through its alpha: 0.5 while the share popup is open, 1 when
	// it closes. FLAG_DIM_BEHIND is added on each call and never cleared here.
	private void backgroundAlpha(float bgAlpha) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	// A 60dp square popup below the description. Its button copies the full text captured at
	// creation to the clipboard and clears the grey highlight.
	private void classifyCopyPopupWindow(final String introduce){
		popupWindowCopy=new PopupWindow(findViewById(R.id.layoutBackground), 
               	DensityUtil.dip2px(BrowseShareVideoActivity.this, 60), 
               	DensityUtil.dip2px(BrowseShareVideoActivity.this, 60));
		popupWindowCopy.setContentView(contentViewCopy);
		popupWindowCopy.setFocusable(false);
		popupWindowCopy.showAsDropDown(txtIntroduce);
		ImageButton imgbtnCopy=(ImageButton) contentViewCopy.findViewById(R.id.imgbtnCopy);
		imgbtnCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCopy();
				txtIntroduce.setBackgroundResource(android.R.color.transparent);
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(introduce);			
			}
		});
	}
	
	private void dismissCopy(){
		if(popupWindowCopy != null && popupWindowCopy.isShowing()){
			popupWindowCopy.dismiss();
			popupWindowCopy = null;
		}
	}
	
	// Restores window alpha only when the share popup was actually showing.
	private void dismiss(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
			backgroundAlpha(1f);
		}
	}
	
	private void dismissTitleMenu(){
		if(popupWindowTitleMenu != null && popupWindowTitleMenu.isShowing()){
			popupWindowTitleMenu.dismiss();
			popupWindowTitleMenu = null;
		}
	}
	
	// Toggles the title menu; a closed or missing menu is rebuilt.
	public void onTitleMenuClick(View view) {
		if(isPopupWindowShow()){
			popupWindowTitleMenu.dismiss();
			popupWindowTitleMenu = null;
		}else{
			createPopupWindow();
		}
	}
	
	private boolean isPopupWindowShow(){
		return popupWindowTitleMenu != null && popupWindowTitleMenu.isShowing();
	}
	
	// Listeners are reattached on each creation. The blacklist button decides between add and
	// remove from the provider's current state, and the ADD_BLACKLIST or REMOVE_BLACKLIST reply
	// updates its label.
	private void createPopupWindow(){
		popupWindowTitleMenu = new PopupWindow(findViewById(R.id.layoutBackground), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindowTitleMenu.setContentView(contentViewTitleMenu);
		popupWindowTitleMenu.setFocusable(false);		
		popupWindowTitleMenu.showAsDropDown(layoutTitleBar);	
		btnLikes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTitleMenu();
				onLikeBtnClick();
			}
		});
		btnBlack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTitleMenu();
				if(blacklistData.isBlackList(shareInfo.getShareUserId())){
					ShareOperate.removeBlack(BrowseShareVideoActivity.this, shareInfo.getShareUserId());
				}else{
					ShareOperate.addBlack(BrowseShareVideoActivity.this, shareInfo.getShareUserId());
				}
			}
		});
		Button btnReport=(Button) contentViewTitleMenu.findViewById(R.id.btnReport);
		btnReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissTitleMenu();
				onReportbtnClick();
			}
		});
	}
	
	/**
	 * 显示未通过的理由
	 */
	public void GetBindAlertDialog(String unresaon){
		// The reason text is parsed as HTML before display.
		new AlertDialog.Builder(this)  
			.setTitle(R.string.progress_tip)  
	        .setMessage(Html.fromHtml(unresaon)).create().show();  
	}
}
