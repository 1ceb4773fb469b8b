/*
 * Runs a chat screen for either one contact or one chat room, chosen by the "msgtype" extra, with
 * a list of Chat rows in `data` shown through ChatAdapter. The first bind loads up to 50 stored
 * rows from ChatDataProvider, and older rows are paged in 50 at a time when the list rests at its
 * top. Outgoing text, voice, picture and short-video messages are written locally by addSmsData,
 * which also appends a Chat to `data`. sendSmsData then hands them to a background service by
 * broadcast. Send results, incoming messages, gift and friend events arrive through DataReceiver,
 * registered from onStart to onStop, and through recorder and upload callbacks; most of these post
 * numbered messages to MHandler, which calls the refresh methods. Bottom panels for text or voice
 * input, faces, extra functions, gifts and video capture are toggled by click handlers and hidden
 * on touch or the back key.
 */
package com.cytelor.abm.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.AndroidVideoApi5JniWrapper;
import com.syrario.core.AndroidVideoWindowImpl;
import com.syrario.core.PacketDigest;
import com.syrario.core.RecordManager;
import com.syrario.core.VideoRecordManager;
import com.syrario.core.VideoShortChatManager;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseGiftActivity;
import com.cytelor.abm.activity.call.BellPlayOver;
import com.cytelor.abm.activity.call.MyMediaPlayerComplationListener;
import com.cytelor.abm.activity.setting.GroupSettingActivity;
import com.cytelor.abm.adapter.ChatAdapter;
import com.cytelor.abm.adapter.SmileAdapter;
import com.cytelor.abm.codec.DigestUtils;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.ChatDataProvider;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.file.UploadProgressObserver;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.pojo.GroupChatInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.AndroidUtil;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.MessageUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.PathUrlToUri;
import com.cytelor.abm.util.natification.MyNotificationManager;
import com.cytelor.abm.widget.GiftView;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.MyScrollLayout;
import com.cytelor.abm.widget.SmilesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 * 
 */
public class ChatActivity extends BaseGiftActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnTouchListener,UploadProgressObserver,
		RecordManager.RecordTimeoutListener,
		com.syrario.core.VideoShortChatManager.RecordTimeoutListener{

	/**
	 * Compared with resultCode in getPicturePath; when it matches, picturePath is treated as a
	 * comma-separated list of picked images, each saved and sent as its own picture message.
	 */
	private final int GET_FILE_IMAGE = 102;
	/** 消息内容输入框 */
	private EditText etxtChat;
	/** 底部功能区 */
	private RelativeLayout layoutEditText, layoutFunction, layoutFace;
	/** 发送按钮 */
	private Button btnSend;
	/** 语音按钮 */
	private Button btnRecord;
	/** 切换输入框和语音状态按钮 */
	private ImageButton imgbtnFont;
	/** 聊天列表 */
	private ListView listview;
	/** 聊天适配器 */
	private ChatAdapter chatAdapter;
	/** 聊天列表数据 */
	private List<Chat> data;
	/** 数据库操作类 */
	private ChatDataProvider chatDataProvider;
	/** 标识是否是进入聊天室 */
	private boolean isRoom = false;
	/**是否完成加载更多信息*/
	private boolean isloadOver = false;
	/**用户的信息*/
	private UserInfo userInfo = null;
	
	/**
	 * Sound played by startBell whenever refreshIconView finds the chat row a send result refers
	 * to; created in initCommon and re-created lazily if null.
	 */
	private MediaPlayer bell = null;
	/** 系统SDK版本 */
	private static final int buildVersion = Integer.parseInt(Build.VERSION.SDK);
	/** 对方名字 ,聊天室 名称*/
	private String friendName;
	/**
	 * First visible list position, recorded by onScroll; older history is loaded only when this is
	 * 0 and scrolling has stopped. Position 0 is the loading header while that header exists.
	 */
	private int firstItem;
	/**群组设置*/	
	private ImageView gcSetting;
	/** uerId 该ID标识一个好友或聊天室的去向*/
	private int userId;
	/**聊天室人数*/
	private TextView chat_num;
	/** msgtype*/
	private byte type;
	private long time;
	/**
	 * From the "url" extra; after the first CHAT_SEND_SUCCESS it is sent once as a category 21
	 * message and then set to null so later successes skip it.
	 */
	private String serviceAdapterUrl;
	/**
	 * From the "company" extra; sent in the play-time slot of that category 21 message, and the
	 * send happens only while it is above 0.
	 */
	private int serviceAdapterUid;
	/**
	 * From the "name" extra; insertTopTalk turns it into a category 22 notice row and then clears
	 * it to "", so the notice is added once.
	 */
	private String serviceAdapterName;
	/**
	 * From the "product" extra; shown as a local category 24 row by insertProView and sent as a
	 * category 23 message by sendSmsProductAsk.
	 */
	private String productInfo;
	/**
	 * Keeps insertProView from adding the product row again when bindViews reloads an empty list,
	 * for example through updateUI.
	 */
	private boolean productFlag = true;
	/**录音文件名*/
	private String recordName = "";
	/**聊天室信息*/
	private GroupChatInfo gcRoomInfo= null;
	/**录制视频文件名*/
	private String recordVideoName = "";
	/**
	 * Cover image name generated next to recordVideoName in startCamera; videoFileSend uses both
	 * names to find the files and to build the message content.
	 */
	private String videoCoverName = "";
	/**录像时间 */
	private int recordVideoTime = 0;
	/** 当前用户ID */
	private int myuserId;
	/** 用户信息数据操作类 */
	private FriendDataProvider friendData;
	/** 消息会话数据处理类 */
	private MsgDataProvider msgData;
	/** 礼物状态数据操作类 */
	private GiftStatusInfoDataProvider giftStatusData;
	/** 进度框 */
	private MyProgressDialog progressDialog;
	/** 显示聊天名字 */
	private TextView txtFriendName;
	private RelativeLayout layoutSupport,layoutTitleBar;
	private ImageButton imgbtnSupport;
	/**
	 * Singleton used in getPicturePath to derive a local picture URL from a file digest and to
	 * save a scaled copy under it.
	 */
	private FileManager fileManager = FileManager.getInstance();
	/**
	 * Set for each picked image in getPicturePath and used as the content of the picture message
	 * added right after it.
	 */
	private String pictureUrl;
	/****短视频控件**/
	SurfaceView videoWindow = null;//绘制视频显示的SurfaceView
	private RelativeLayout layoutVideoShort ;//拍摄视频的layout
	private ImageButton btnStartRecord;//录制按钮
	private ImageButton btnStopRecord;//停止录制
	private LinearLayout layoutVideoContainer;
	private RelativeLayout layoutVideoButton;//录制的按钮layout 
	/**
	 * Wraps the SurfaceView made in startCamera; it is initialised there and stopped when
	 * recording is cancelled or sent.
	 */
	private AndroidVideoWindowImpl mVideoWindow;
	private ProgressBar progressBarVideo;//圆圈进度条
	private TextView txtRecordTime;//显示时间
	private ImageButton imgbtnCameraCut;//切换摄像头
	/** 加好友按钮 */
	private ImageButton imgbtnAttention;
	private int screenWidth;
	/** 表情页面 */
	private MyScrollLayout mScrollLayout;
	/** 页标 */
	private ImageView imgPageNumber;
	/** 录音按钮，语音播放界面，录音状态 */
	private RelativeLayout layoutRecord;
	/** 礼物播放控件 */
	private GiftView gifView;
	/** 加载进度条 */
	private ProgressBar giftLoadingPlay;
	/** listview加载更多标识 */
	private View loadingView;
	/** 按钮常量：删除，复制*/
	private static final int DELETE_CHAT = 1,COPY_CHAT = 2,SAVEPICTURE = 4;
	/**
	 * Menu item id for resending; like the other ids, its menu item carries the list position in
	 * its order field.
	 */
	private static final int AGAIN_SEND = 3;
	
	/**
	 * Bitmap saved to the gallery by savePictureToLocalAlbum; the loader callback replaces it and
	 * recycles the previous one.
	 */
	private Bitmap mOriginalBitmap;
	/**
	 * From the "content" extra; when not empty, onResume puts it in the input box instead of the
	 * draft saved for this userId.
	 */
	private String  defaultContent;
	/**输入法控制*/
	private InputMethodManager inputMethodManager;

	/**
	 * Codes for Message.what; each one selects one branch in MHandler.handleMessage. Most carry a
	 * chat id in arg1 and a status in arg2.
	 */
	private static final int CHAT_HANDLER_ID = 1;// 发送数据返回
	private static final int CHAT_RECEIVE_HANDLER_ID = 2;// 接收信息
	private static final int CHAT_UPLOAD_PROGRESS_HANDLER_ID = 3;// 上传进度更新

	private static final int PLAY_GIFT_HANDLER_ID = 4;// 播放礼物

	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 5;// 取消进度框

	private static final int RECORD_TIMEOUT_HANDLER_ID = 6; // 录音60秒时间到了
	private static final int RECORD_REFRESH_HANDLER_ID = 7; // 刷新录音播放状态
	private static final int FRIEND_ADD_SUCCESS_HANDLER_ID = 8; // 加好友成功
	private static final int FRIEND_DELETE_SUCCESS_HANDLER_ID = 9; // 删除好友成功
	private static final int APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID = 10; // 申请加好友
																		// 成功
	private static final int VIDEO_RECORD_TIMEOUT_HANDLER_ID = 11; // 短视频录制时间到了
	/**
	 * Unlike the others, this code carries its values in a Bundle, so the long "category_id" keeps
	 * its full width.
	 */
	private static final int BLACKLIST_REFUSE = 12;

	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper; receivers and
	 * recorder callbacks post here so list updates run on that thread.
	 */
	private Handler handler = new MHandler(this);

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a finished activity
	 * reachable; once the activity is collected, messages are dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<ChatActivity> outerClass;

		MHandler(ChatActivity activity) {
			outerClass = new WeakReference<ChatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChatActivity chatActivity = outerClass.get();
			if (chatActivity != null) {
				switch (msg.what) {
				// arg1 is the chat row id and arg2 the new send status; refreshIconView updates
				// the row without redrawing, so refreshView follows.
				case CHAT_HANDLER_ID:
					chatActivity.refreshIconView(msg.arg1, msg.arg2);
					chatActivity.refreshView();
					break;
				case CHAT_RECEIVE_HANDLER_ID:
					chatActivity.refreshView();
					break;
				case CHAT_UPLOAD_PROGRESS_HANDLER_ID:
					chatActivity.refreshUploadProgressView(msg.arg1);
					break;
				// The loading bar is shown and then hidden at once; playGiftView shows it again
				// only if the gift must be downloaded first.
				case PLAY_GIFT_HANDLER_ID:
					chatActivity.giftLoadingPlayShow();
					chatActivity.giftLoadingPlayHide();
					Bundle bundData = msg.getData();
					String giftUrl = bundData.getString("picture_url");
					chatActivity.playGiftView(giftUrl);
					break;
				case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
					chatActivity.cancelProgressDialog();
					break;
				case RECORD_TIMEOUT_HANDLER_ID:
					chatActivity.recordTimout();
					break;
				case RECORD_REFRESH_HANDLER_ID:
					chatActivity.refreshRecordView(msg.arg1, msg.arg2);
					break;
				case FRIEND_ADD_SUCCESS_HANDLER_ID:
					chatActivity.initAttention();
					chatActivity.hideAddFriendBtn();
					break;
				case FRIEND_DELETE_SUCCESS_HANDLER_ID:
					chatActivity.initAttention();
					break;
				case APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID:
					chatActivity.initAttention();
					chatActivity.hideAddFriendBtn();
					break;
				case VIDEO_RECORD_TIMEOUT_HANDLER_ID:
					chatActivity.videoRecordTimout();
					break;
				// category_id names the chat row and status its new value; from there the update
				// takes the same path as a send result.
				case BLACKLIST_REFUSE:
					Bundle data = msg.getData();
					int id = data.getInt("id", 0);
					byte category = data.getByte("status", (byte)0);
					long categoryId = data.getLong("category_id", 0);
					chatActivity.refreshIconView(categoryId, category);
					chatActivity.refreshView();
					break;
				}
			}
		}
	}
	
	/**
	 * Order matters: getParams_2 sets userId and isRoom, which everything after it reads, and
	 * findViews must run before the methods that use the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		getParams_2();
		findViews();
		attachEvents();
		initCommon();
		registerScrollListener();
		// The header is added here, before bindViews in onResume sets the adapter; older ListView
		// versions refuse addHeaderView once an adapter is set.
		addListFooter();

	
		// Config.EditStatus remembers, for each userId, whether text or voice mode was last used,
		// and the screen reopens in that mode.
		if (Config.EditStatus.isInput(this, userId)) {
			inputStatus();
		} else {
			recordStatus();
		}

		// Keeps the display on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The receiver only exists from onStart to onStop; rows stored while stopped are picked up
		// by bindViews in onResume.
		registerDataReceiver();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		setCurrentActivity(2, userId);
		hideKeyboard();
		// Upload progress callbacks come only while the screen is resumed; onPause detaches the
		// observer again.
		UploadProgress.attachObserver(this);
		resetNotification();
		loadUserInfo();
		showUserInfo();
		initAttention();
		bindViews();
		// A draft passed in by the caller takes precedence over the one saved in onPause.
		if(StringUtils.isNotEmpty(defaultContent)){
			etxtChat.setText(defaultContent);
		}else{
			etxtChat.setText(Config.EditStatus.getContent(this, userId));
		}
	}
	

	@Override
	protected void onPause(){
		super.onPause();
		// Pausing stops gift animation, voice playback and any video recording, and saves the
		// typed text as the draft for this userId.
		UploadProgress.dettachObserver(this);
		gifView.stopPlay();
		RecordManager.stopPlayRecord(this);
		String content = etxtChat.getText().toString();
		Config.EditStatus.saveContent(this, userId, content);
		VideoShortChatManager.instance().stopRecordVideo();
	}
	

	@Override
	protected void onStop(){
		super.onStop();
		unregisterDataReceiver();
	}
	
	@Override
	protected void onDestroy(){
		// The dialog is cancelled before super.onDestroy so it is not left attached to a finished
		// window.
		cancelProgressDialog();
		super.onDestroy();
	}
	
	/**
	 * 获取页面传递过来的参数
	 */
	private void getParams_2() {
		// A missing extra yields 0, so the screen then addresses id 0.
		userId = getIntent().getIntExtra("user_id", 0);
		type = getIntent().getByteExtra("msgtype", (byte) 1);
		// Read with getIntExtra and widened to long.
		time = getIntent().getIntExtra("time", 0);
		serviceAdapterUrl = getIntent().getStringExtra("url");
		serviceAdapterUid = getIntent().getIntExtra("company", 0);
		serviceAdapterName = getIntent().getStringExtra("name");
		productInfo = getIntent().getStringExtra("product");
		isRoom = type == 1 ? false : true;
		if(isRoom){
			//聊天室界面，加载聊天室信息
			ShareOperate.gcroomInfoSync(this, userId, (short) 0, (byte) 1);
		}
		defaultContent = getIntent().getStringExtra("content");
		// Own user id; in a room it is stored as the sender of outgoing rows, since userId then
		// names the room.
		myuserId = PacketDigest.instance().getUserId();
	}
	
	/**
	 * 得到界面上各个控件
	 */
	private void findViews() {
		etxtChat = (EditText)findViewById(R.id.etxtContent);
		txtFriendName = (TextView)findViewById(R.id.txtChatName);
		layoutEditText =  (RelativeLayout)findViewById(R.id.layoutEditText);
		layoutFunction = (RelativeLayout)findViewById(R.id.layoutFunction);
		btnSend = (Button)findViewById(R.id.btnSend);
		imgbtnFont = (ImageButton)findViewById(R.id.imgbtnFont);
		layoutFace = (RelativeLayout)findViewById(R.id.layoutFace);
		mScrollLayout = (MyScrollLayout)findViewById(R.id.scrollLayout);
		imgPageNumber = (ImageView)findViewById(R.id.imgPage);
		btnRecord = (Button)findViewById(R.id.btnPressRecord);
		layoutRecord = (RelativeLayout)findViewById(R.id.layoutRecord);
		gifView = (GiftView)findViewById(R.id.giftPlay);
		listview = (ListView)findViewById(R.id.list);
		layoutSupport = (RelativeLayout)findViewById(R.id.layoutSupport);
		layoutTitleBar = (RelativeLayout)findViewById(R.id.title_bar);
		imgbtnSupport = (ImageButton)findViewById(R.id.imgbtnSupport);
		imgbtnAttention = (ImageButton)findViewById(R.id.imgbtnAttention);
		giftLoadingPlay = (ProgressBar)findViewById(R.id.progressBarGiftPlay);
		layoutVideoShort = (RelativeLayout)findViewById(R.id.layoutVideoShort);
		btnStartRecord = (ImageButton)findViewById(R.id.imgbtnStartRecord);
		btnStopRecord = (ImageButton)findViewById(R.id.imgbtnStopRecord);
		layoutVideoContainer = (LinearLayout)findViewById(R.id.layoutVideoContainer);
		layoutVideoButton = (RelativeLayout)findViewById(R.id.layoutVideoButton);
		progressBarVideo = (ProgressBar)findViewById(R.id.progressVideo);
		txtRecordTime = (TextView)findViewById(R.id.txtRecordTime);
		imgbtnCameraCut = (ImageButton)findViewById(R.id.imgbtnCameraCut);
		gcSetting = (ImageView) findViewById(R.id.chatSetGroup);
		chat_num = (TextView)findViewById(R.id.chat_num);
	
	
	}
	
	/**
	 * 为事件绑定监听器
	 */
	private void attachEvents() {
		// Touching the input box hides the face, function and gift panels; returning false lets
		// the EditText still take focus and place the cursor.
		etxtChat.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceGiftGone();
				return false;
			}
		});

		// Press-and-hold voice recording: pressing starts a recording and shows the overlay, and
		// releasing stops and sends it.
		btnRecord.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
			    case MotionEvent.ACTION_DOWN:
			    	layoutRecord.setVisibility(View.VISIBLE);
			    	// The file name is userId plus the current milliseconds, for example user 42
			    	// at 1234 ms gives "421234.flv".
			    	recordName = String.valueOf(userId) + String.valueOf(System.currentTimeMillis()) + ".flv";
					RecordManager.startRecord(ChatActivity.this, FileManager2.getRecordPath(recordName));
			       break;
			    case MotionEvent.ACTION_MOVE:
			       break;
			    case MotionEvent.ACTION_UP:
			    	// Only a recording that RecordManager still reports as in progress is stopped
			    	// and sent; otherwise the release just hides the overlay.
			    	if(RecordManager.isOccupation()){
							ChatActivity.this.stopRecordAndAddRecord();
					}
					layoutRecord.setVisibility(View.GONE);
			       break;
				}
				// Returning false leaves the touch to the button's own handling.
				return false;
			}
		});
	}
	
	/**
	 * 点赞状态，群聊状态下，点赞消失
	 * 聊天界面，已经是好友，点赞消失
	 */
	private void initAttention(){
		// The add-friend button shows only in a single chat with someone who is not yet a friend;
		// in rooms it is always hidden.
		if(!isRoom){
			if (friendData.isFriend(userId)){
				imgbtnAttention.setVisibility(View.GONE);
			}else{
				imgbtnAttention.setVisibility(View.VISIBLE);
			}
		}else{
			imgbtnAttention.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets friendStatus to 0 on every loaded row and redraws; called after a friend add or a
	 * friend request succeeds.
	 */
	private void hideAddFriendBtn() {
		if (data != null) {
			for (Chat chat : data) {
					chat.setFriendStatus((byte) 0);
			}
		}
		chatAdapter.notifyDataSetChanged();
	}
	/**
	 * Marks chatAsk as 1 on each row whose id equals matchId and then redraws; the loop checks
	 * every row.
	 */
	public void hideChatAskBtn(long matchId){
		if (data != null) {
			for (int i =0;i<data.size();i++) {
				if(data.get(i).getId()==matchId){
					data.get(i).setChatAsk((byte)1);
				}
			}
		}
		chatAdapter.notifyDataSetChanged();
	}
	/**
	 * stopRecord returns the length in seconds; a length under 1 or a missing or empty file shows
	 * a toast and returns before any row is added. Otherwise the recording becomes a category 3
	 * row with the length as play time, and it is sent.
	 */
	private void stopRecordAndAddRecord(){
		layoutRecord.setVisibility(View.GONE);
		int recordTime = RecordManager.stopRecord();
		if(recordTime >=1){
		} else{
			Toast.makeText(ChatActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
			return ;
		}
		File file = new File(FileManager2.getRecordPath(recordName));
		if(file.exists() && file.length() >= 1){
		} else {
			Toast.makeText(ChatActivity.this, "录音出现错误", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		long chatId = addSmsData((byte) 3, recordTime,recordName);
		sendSmsData((byte) 3, recordTime, recordName,chatId);
	}

	/**
	 * 初始化数据
	 */
	private void initCommon() {
		chatDataProvider = new ChatDataProvider(this);
		chatAdapter = new ChatAdapter(this);
		friendData = new FriendDataProvider(this);
		msgData = new MsgDataProvider(this);
		giftStatusData = new GiftStatusInfoDataProvider(this);
		// List and title bar use this activity's onTouch, which hides the keyboard and the bottom
		// panels.
		listview.setOnTouchListener(this);
		layoutTitleBar.setOnTouchListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		// Starts empty; bindViews fills it and hands it to the adapter, and later rows are
		// appended to it directly.
		data = new ArrayList<Chat>();
		bell = MediaPlayer.create(this, R.raw.sent_message);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//初始化表情界面
		mScrollLayout.setPageImgBut(imgPageNumber, "face");
		showFace(1);
	}
	
	
	/**
	 * Rebuilds the face pager: it drops old pages, asks SmilesManager how many pages the set has,
	 * and adds one 8-column GridView per page, each with a SmileAdapter for that page index and
	 * the shared `listener`. It then jumps back to the first page.
	 */
	private void showFace(int smilesType) {
		if (mScrollLayout.getChildCount() != 0) {
			mScrollLayout.removeAllViews();
		}
		int totalPage = SmilesManager.getInstance(this)
				.getFacePage(smilesType);
		for (int i = 0; i < totalPage; i++) {
			GridView appPage = new GridView(this);
			appPage.setAdapter(new SmileAdapter(this, i, smilesType));
			appPage.setGravity(Gravity.CENTER);
			appPage.setNumColumns(8);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}
		mScrollLayout.setToScreen(0);
		mScrollLayout.invalidate();
	}

	/**
	 * Closes the face panel and inserts the clicked face's phrase, read from the tag of the cell's
	 * smiles view, at the cursor with a leading space.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long l) {
			layoutFace.setVisibility(View.GONE);
			SmileAdapter.ViewHolder viewHolder = (SmileAdapter.ViewHolder) view
					.getTag();
			String phrase = (String) viewHolder.smiles.getTag();
			int index = etxtChat.getSelectionStart();
			// The limit uses the cursor position, not the text length: a cursor at 130 leaves 10
			// and the phrase is inserted, while a cursor at 136 leaves 4 and the click only closes
			// the panel.
			if (140 - index > 5) {  
				etxtChat.getText().insert(index, " " + phrase);
			}
		}
	};
	
	/****进度框取消和创建、***/
	private void createProgressDialog(){
		// The dialog is built once and reused; later calls only reset its message before showing
		// it.
		if(progressDialog == null){
			progressDialog = new MyProgressDialog(this, 30000,getString(R.string.net_instability), getString(R.string.progress_tip), getString(R.string.requesting));
		}else{
			progressDialog.setMessage(getString(R.string.requesting));
		}
		progressDialog.show();
	}
	/**
	 * Also called for every broadcast DataReceiver gets, so any reply closes the dialog opened in
	 * onAttentionClick.
	 */
	private void cancelProgressDialog(){
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}
	
	
	/**
	 * 为ListView添加滚动监听器
	 */
	private void registerScrollListener() {
		listview.setOnScrollListener(this);
	}
	
	/**
	 * 重置通知栏提醒
	 */
	private void resetNotification() {
		// Marks the conversation read in the session store and clears the message notification,
		// since the user is now looking at it.
		msgData.readed(userId);
		MyNotificationManager.cancelMessageNotification(this);
	}
	
	/**
	 * 加载好友信息
	 */
	private void loadUserInfo() {
		// For a single chat, the feedback id gets a synthetic user and no add-friend button, and
		// any other id is loaded through ShareOperate; a null result falls back to a synthetic
		// user named by the number, for example 42 becomes "42". For a room, only gcRoomInfo is
		// loaded, and it may stay null.
		if(!isRoom){
		if(userId == Consts.FEEDBACK_ID){
			userInfo = mockUser(userId, Consts.FEEDBACK_NAME);
			imgbtnAttention.setVisibility(View.GONE);
		}else{
			userInfo = ShareOperate.loadUserInfo(this, userId, (byte)0);
		}
		if(userInfo == null){
			userInfo = mockUser(userId, String.valueOf(userId));
		}
		}else{
			//加载群组信息
			gcRoomInfo = ShareOperate.loadGcRoomInfo(this, userId, (byte) 1);
		}
	}
	
	/**
	 * 显示好友信息
	 */
	private void showUserInfo() {
		// In a single chat, sets the title from the user's display name, hides the gift button and
		// hands the user to the adapter.
		if(!isRoom) {
		friendName = CommonUtil.displayName(userInfo);
		txtFriendName.setText(friendName);
		imgbtnSupport.setVisibility(View.GONE);
		chatAdapter.setUserInfo(userInfo);
		chatAdapter.notifyDataSetChanged();
		}else{
			if(gcRoomInfo == null){
				friendName = CommonUtil.displayName(null, userId);
				txtFriendName.setText("聊天室"+friendName);
			}else{
			// Rooms whose name contains the group-chat marker are titled by member names instead
			// of the room name.
			if(gcRoomInfo.getRoomName().contains("群聊")){
				String masterId = gcRoomInfo.getMasterId();
				if(StringUtils.isEmpty(masterId)){
					txtFriendName.setText(gcRoomInfo.getRoomName());
				}	else{
					// masterId is a comma-separated id list; each id that resolves to a user adds
					// its name plus a separator. For "3,7" naming A and B the buffer is "A、B、",
					// and trimming one character leaves "A、B". The loop reuses the userInfo field,
					// so afterwards it holds the last user loaded.
					String[] split = masterId.split(",");
					StringBuffer sb=new StringBuffer();
					for (int i = 0; i < split.length; i++) {
						userInfo = ShareOperate.loadUserInfo(this, Integer.parseInt(split[i]), (byte)0);
						if(userInfo!=null){
							String userName = CommonUtil.displayName(userInfo);
							sb.append(userName+"、");
						}
					}
					if(sb.length() > 0){
						sb.setLength(sb.length()-1);
					}
					txtFriendName.setText(sb);
				}
			}else{
				txtFriendName.setText(gcRoomInfo.getRoomName());
			}
			// Member count shown in parentheses, for example 5 becomes "(5)".
			String s ="("+gcRoomInfo.getInNum()+")"; 
			chat_num.setText(s);
			}
		}
	}
	
	/**
	 * 模拟一个用户
	 */
	private UserInfo mockUser(int userId, String name) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userId);
		userInfo.setName(name);
		return userInfo;
	}

	/**
	 * 绑定到页面元素
	 */
	private void bindViews() {
		// With rows already present, only rows past the last one are appended; otherwise this is
		// the first bind.
		if (data != null && data.size() > 0) {
			bindNewItems();
		} else {
			listview.setAdapter(chatAdapter);
			// Chat type 2 selects room history and 1 single-chat history; at most the 50 latest
			// rows are asked for.
			List<Chat> list = chatDataProvider.list(userId, isRoom ? 2 : 1, 50);
			if (list != null) {
				data.addAll(0, list);
				insertTopTalk();
				insertProView();
				chatAdapter.setData(data);
				scrollToEnd();
			}
			// A null list counts as 0 rows, which also ends paging.
			removeListFooter(list==null?0:list.size());
		}
	}
	
	/**
	 * Adds a local category 22 notice naming the service contact unless the newest row already is
	 * one, then clears the name so the notice appears once. addSmsData stores it but it is never
	 * sent.
	 */
	private void insertTopTalk() {
		if(StringUtils.isNotEmpty(serviceAdapterName)){
			if(data != null && data.size() > 0){
				int size = data.size();
				Chat lastChatMsg = data.get(size-1);
				if(lastChatMsg.getChatCategory() != 22){
					addSmsData((byte) 22, 0,"您正在与"+ serviceAdapterName +"聊天");
				}
			}else{
				addSmsData((byte) 22, 0,"您正在与"+ serviceAdapterName +"聊天");
			}
			serviceAdapterName = "";
		}
	}
	
	/**
	 * The product row is local only and not stored in the database. It copies the newest row's id
	 * so the backward id scans in refreshIconView and refreshRecordView do not stop early at this
	 * trailing row.
	 */
	private void insertProView(){
		 if(StringUtils.isNotEmpty(productInfo) && productFlag){
			 productFlag = false;
			 Chat chatmsg = new Chat();
			 if(data.size()!=0){
				 chatmsg.setId(data.get(data.size()-1).getId());
			 }
			 chatmsg.setChatCategory((byte) 24);
			 chatmsg.setCreateTime(System.currentTimeMillis());
			 chatmsg.setContent(productInfo);
			 data.add(chatmsg);
		 }
	}
	
	/**
	 * 加载最新的聊天内容
	 */
	private void bindNewItems() {
		// Asks the provider for up to 50 rows keyed on the newest shown row's id with the trailing
		// true flag, and appends whatever comes back.
		List<Chat> list = chatDataProvider.list(userId,isRoom ? 2 : 1,data.get(data.size() - 1).getId(),50,true);
		if (list != null && list.size() > 0) {
			data.addAll(list);
			chatAdapter.notifyDataSetChanged();
			scrollToEnd();
		}
	}
	
	/**
	 * 添加ListView顶端加载更多的View
	 */
	private void addListFooter() {
		// Despite its name, this adds a header at the top of the list that shows more history is
		// loading; it is added only while none exists.
		if(loadingView == null){
			loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
			listview.addHeaderView(loadingView);
		}
	}
	
	/**
	 * 移除listview 顶端加载的多余View
	 * @param listsize
	 */
	private void removeListFooter(int listsize) {
		// A page of fewer than 50 rows means the history is exhausted: for example, a first load
		// of 37 rows removes the header and sets isloadOver, while a full page of 50 keeps both.
		// This happens at most once.
		if(listsize < 50 && !isloadOver){
			isloadOver = true;
			listview.removeHeaderView(loadingView);
			loadingView = null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Older rows are loaded when the list rests with its first position, the header, in view.
		if (firstItem == 0 && scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 如果第一个显示的是ListView的第一个 且 滚动的状态是停止的。
			// 则去加载更多的内容
			if(!isloadOver){
				// Loads up to 50 rows older than the first loaded row; an empty first load already
				// set isloadOver, so data.get(0) is reached only with rows present.
				List<Chat> list = chatDataProvider.list(userId,isRoom ? 2 : 1,data.get(0).getId(),50);
				if (list != null) {
					data.addAll(0, list);
				}
				removeListFooter(list==null?0:list.size());
				chatAdapter.notifyDataSetChanged();
				// Restores the view near the old top row: 150 rows after a full page gives 150 %
				// 50 = 0, so position 50 is selected, while 137 rows gives position 37.
				int selectPosition = data.size()%50;
				listview.setSelection(selectPosition==0?50:selectPosition);// 显示在原来的top
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItem = firstVisibleItem;
	}

	/**
	 * 60秒时间到了处理
	 */
	private void recordTimout(){
		// Called through MHandler when RecordManager reports the 60 second limit; the recording so
		// far is sent as a normal voice message.
		stopRecordAndAddRecord();					
		Toast.makeText(ChatActivity.this, "60秒时间已到", Toast.LENGTH_SHORT).show();
	}
	
	private void refreshView() {
		chatAdapter.notifyDataSetChanged();
		scrollToEnd();
	}

	private void scrollToEnd() {
		// With the header present, the newest row sits at list position data.size(), one past its
		// index in data.
		listview.setSelection(data.size());
	}
	
	/**
	 * 清除输入内容
	 */
	private void clearInput() {
		etxtChat.setText("");
	}
	
	/**广播注册与反注册**/
	private DataReceiver dataReceiver;

	/**
	 * A new receiver is made at each onStart; every listed action arrives in
	 * DataReceiver.onReceive.
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(Consts.Action.SMS);
		filter.addAction(Consts.Action.BLACKLIST_REFUSE);
		filter.addAction(Consts.Action.CHAT_SEND_SUCCESS);
		filter.addAction(Consts.Action.UPLOAD_FAIL);
		filter.addAction(Consts.Action.USER_INFO);
		filter.addAction(Consts.Action.GIFT_SEND_STATUS);
		filter.addAction(Consts.Action.GIFT_SMS);
		filter.addAction(Consts.Action.RECEIVE_GIFT);
		filter.addAction(Consts.Action.DELETE_FRIEND);
		filter.addAction(Consts.Action.ADD_FRIENDS);
		filter.addAction(Consts.Action.TCP_NET_ERROR);
		filter.addAction(Consts.Action.TCP_SEND_FAIL);
		filter.addAction(Consts.Action.BUMP_INTERCEPT);
		filter.addAction(Consts.Action.GIFT_LIST);
		filter.addAction(Consts.Action.FRIEND_ADD_PASSED);
		filter.addAction(Consts.Action.CHATROOM_ADDTO);
		filter.addAction(Consts.Action.PRODUCT_INFO);
		registerReceiver(dataReceiver, filter);
	}

	/**
	 * 注销广播监听
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	/**
	 * 刷新发送信息的内容
	 * @param userId 聊天记录ID
	 * @param status 状态，发送成功或失败
	 */
	private void refreshIconView(long userId, int status){
		// Scans backwards from the newest row, assuming ids rise through the list, and stops at
		// the first id below the target, since older rows cannot match. With ids 10, 11, 12 and
		// target 11, row 12 is skipped, 11 is updated and rings the bell, and 10 ends the scan. It
		// does not redraw; callers follow with refreshView.
		int size = data.size();
		for (int i = size - 1; i >= 0; i--) {
			long id = data.get(i).getId();
			if (id == userId) {
				data.get(i).setStatus((byte)status);
				startBell();
			} else if (id < userId) {
				return;
			}
		}
	}
	
	/**
	 * 更新录音状态View
	 * @param userId
	 * @param playStatus
	 */
	private void refreshRecordView(long userId, int playStatus){
		// Same backward scan as refreshIconView, but it sets the voice play status and redraws
		// after each match.
		int size = data.size();
		for (int i = size - 1; i >= 0; i--) {
			long id = data.get(i).getId();
			if (id == userId) {
				data.get(i).setPlayStatus((byte)playStatus);
				chatAdapter.notifyDataSetChanged();
			} else if (id < userId) {
				return;
			}
		}
	}
	
	/**播放礼物 gif，首先从本地获取，若本地没有，则异步加载，然后播放*/
	private void playGiftView(String giftUrl) {
		// Gifts already in the image cache play at once; otherwise the loading bar shows and
		// playback waits for the download callback.
		if(StringUtils.isEmpty(giftUrl)){
			return ;
		}
		if(!playLocalGift(giftUrl)){
			giftLoadingPlayShow();
			ImageLoader.instance().loadImageAsyn(giftUrl, 0, getImageCallback(giftUrl));
		}
	}
	
	/**播放本地已经下载的*/
	private boolean playLocalGift(String giftUrl){
		// Looks up the cache file FileManager2 keeps for this URL and starts the animation from
		// that file when it exists; returns whether playback started.
		boolean flag = false;
		File giftLocalUrlFile = FileManager2.getCacheImageFile(giftUrl);
		if(giftLocalUrlFile.exists()){
			gifView.playJifImage(giftLocalUrlFile.toString(), 3, false);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * The callback hides the loading bar and plays from the cache file rather than from the
	 * bitmap, so the decoded bitmap is recycled.
	 */
	private ImageLoader.ImageCallback getImageCallback(final String giftUrl){
		return new ImageLoader.ImageCallback() {
			@Override
			public void loadImage(String url, Bitmap bitmap) {
				giftLoadingPlayHide();
				playLocalGift(giftUrl);
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		};
	}
	
	
	/**
	 * 提示信息声音
	 */
	private void startBell() {
		// Volume keys now control the ring stream, matching the bell's use.
		setVolumeControlStream(AudioManager.STREAM_RING);
		// MediaPlayer.create returns null when it cannot build a player, so the player is rebuilt
		// lazily and checked again.
		if(bell == null){
			bell = MediaPlayer.create(this, R.raw.sent_message);
		}
		if (null != bell) {
			// Rewinding lets the same player replay from the start each time a send result
			// arrives.
			bell.seekTo(0);
			bell.setWakeMode(this, PowerManager.FULL_WAKE_LOCK);
			bell.start();
			bell.setOnCompletionListener(new MyMediaPlayerComplationListener(1, bell, new BellPlayOver() {
				@Override
				public void run() {
					refreshView();
				}
			}));
		}
	}
	
	/*刷新上传进度*/
	private void refreshUploadProgressView(int userId){
		// Redraws only when the uploading chat id is found among the newest rows; the scan stops
		// at the match or at the first older id.
		int size = data.size();
		for (int i = size - 1; i >= 0; i--) {
			long id = data.get(i).getId();
			if (id == userId) {
				chatAdapter.notifyDataSetChanged();
				break;
			} else if (id < userId) {
				break;
			}
		}
	}
	

	public void onReturnBtnClick(View view) {
		finish();
	}
	
	/**
	 * Clears focus first so the input box does not reopen the keyboard after it is hidden.
	 */
	private void hideKeyboard() {
		etxtChat.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(etxtChat.getWindowToken(),
				0);
	}

	/**
	 * 输入状态
	 */
	private void inputStatus() {
		imgbtnFont.setBackgroundResource(R.drawable.chat_record_btn);
		btnRecord.setVisibility(View.GONE);
		layoutEditText.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 录音状态
	 */
	private void recordStatus() {
		imgbtnFont.setBackgroundResource(R.drawable.chat_font_btn);
		btnRecord.setVisibility(View.VISIBLE);
		layoutEditText.setVisibility(View.GONE);
		btnSend.setVisibility(View.GONE);
	}

	/**
	 * 点击更多功能
	 * @param view
	 */
	public void onFunctionClick(View view) {
		// Toggles the function panel; opening it closes the face and gift panels so only one
		// bottom panel shows.
		hideKeyboard();
		if (layoutFunction.getVisibility() == View.VISIBLE) {
			layoutFunction.setVisibility(View.GONE);
		} else {
			layoutFunction.setVisibility(View.VISIBLE);
			layoutFace.setVisibility(View.GONE);
			layoutSupport.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 点击切换文字输入和语音状态
	 * @param view
	 */
	public void onFontClick(View view) {
		// Switches between voice and text mode and saves the choice for this userId, which
		// onCreate reads back.
		if (btnRecord.getVisibility() == View.GONE) {
			recordStatus();
			Config.EditStatus.record(this, userId);
		} else {
			inputStatus();
			Config.EditStatus.input(this, userId);
		}
	}

	/**
	 * 添加图片
	 * @param view
	 */
	public void onPictureClick(View view) {
		onLocalPictureClick(this);
	}
	
	/**
	 * 拍摄照片发送
	 * @param view
	 */
	public void onTakePhotoClick(View view){
		onTakePhotoClick();
	}
	
	/**
	 * 点赞，加好友处理
	 * @param view
	 */
	public void onAttentionClick(View view){
		// The progress dialog stays up until the next broadcast DataReceiver receives, whatever
		// its action.
		createProgressDialog();
		ShareOperate.sendAddAttentionCmd(this, userId);
	}
	
	/**
	 * 显示表情
	 * @param view
	 */
	public void onFaceClick(View view){
		// Face phrases go into the text box, so text mode is forced before the face panel opens.
		hideKeyboard();
		inputStatus();
		showFace(1);
		layoutFace.setVisibility(View.VISIBLE);
		layoutFunction.setVisibility(View.GONE);
	}

	public void onSupportClick(View view){
		hideKeyboard();
		layoutSupport.setVisibility(View.VISIBLE);
		layoutFunction.setVisibility(View.GONE);
		layoutFace.setVisibility(View.GONE);
		// Opens the gift panel for this contact using the base class gift view and the current
		// display name as the title.
		showGiftView(userId, GiftSendType.Personal, friendName);
	}	

	public void onShootClick(View view){
		layoutVideoShort.setVisibility(View.VISIBLE);
		startCamera();
	}

	public void onCameraCutClick(View view){
		// Does nothing on devices with fewer than two cameras.
		if(Camera.getNumberOfCameras() < 2){
			return ;
		}
		VideoRecordManager.instance().switchCapture();
	}
	
	/**
	 * 取消拍摄小视频
	 * @param view
	 */
	public void onVideoCancelClick(View view){
		// Cancelling tears down recording, preview and surface without sending anything.
		videoStopRecordUi();
		VideoShortChatManager.instance().stopRecordVideo();
		if(mVideoWindow != null)
		mVideoWindow.stop();
		if (videoWindow != null)videoWindow.setVisibility(View.GONE);
		layoutVideoContainer.removeAllViews();
	}
	
	public void onStartRecordClick(View view){
		videoStartRecordUi();
		VideoShortChatManager.instance().startRecordVideo(this,txtRecordTime);
	}
	
	public void onStopRecordClick(View view){
		// videoFileSend stops the recording and sets recordVideoTime, so the too-short check after
		// it reads that fresh value; a short clip is not sent.
		videoFileSend();
		if(recordVideoTime < 1){
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
			return ;
		}
	}
	
	private void videoRecordTimout(){
		videoFileSend();
		Toast.makeText(this, R.string.chat_record_video_timeout, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Stops recording and preview, drops the surface, and sends nothing for a clip under 1 second.
	 * Both the cover and the video file must exist.
	 */
	private void videoFileSend(){
		videoStopRecordUi();
		recordVideoTime = VideoShortChatManager.instance().stopRecordVideo();
		if(mVideoWindow != null)
		mVideoWindow.stop();
		if (videoWindow != null)videoWindow.setVisibility(View.GONE);
		layoutVideoContainer.removeAllViews();
		if(recordVideoTime < 1){
			return;
		}
		File coverFile = new File(FileManager2.getVideoCoverPath(videoCoverName));
		File videoFile = new File(FileManager2.getVideoPath(recordVideoName));
		if(!(coverFile.exists() && videoFile.exists())){
			Toast.makeText(this, "录制视频发生错误", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(FileManager2.getVideoCoverPath(videoCoverName));
		// Content is length|width|height|cover|video, for example "8|480|640|a.jpg|a.flv";
		// onItemClick splits this format and plays the fifth field.
		String videoContent = recordVideoTime + "|" + bitmap.getWidth() + "|" + bitmap.getHeight() + "|" + videoCoverName + "|" + recordVideoName ;
		
		// The upload file is keyed by the content string. It holds four ints (length, width,
		// height, cover size), then the cover bytes, then an int video size and the video bytes.
		File videoUploadFile = FileManager2.getCacheVedioFile(videoContent);
		OutputStream out = null;
		InputStream in = null;
		InputStream video = null;
		try{
			in = new FileInputStream(coverFile);
			video = new FileInputStream(videoFile);
			out =new FileOutputStream(videoUploadFile);
			out.write(ByteConvert.intToByteArray(recordVideoTime));
			out.write(ByteConvert.intToByteArray(bitmap.getWidth()));
			out.write(ByteConvert.intToByteArray(bitmap.getHeight()));
			out.write(ByteConvert.intToByteArray(in.available()));
			int len = 0;
			byte[] buf = new byte[256];
			while((len = in.read(buf)) != -1){
				out.write(buf, 0, len);
			}
			out.write(ByteConvert.intToByteArray(video.available()));
			while((len = video.read(buf)) != -1){
				out.write(buf, 0, len);
			}
		}catch(Exception ex){
			Toast.makeText(this, "录制视频发生错误!",  Toast.LENGTH_SHORT).show();
		}finally{
			// Each stream is closed in its own try so a failing close does not skip the others.
			try{
				if(out!=null)
					out.close();
			}catch(Exception e){}
			try{
				if(in!=null)
					in.close();
			}catch(Exception e){}
			try{
				if(video!=null)
					video.close();
			}catch(Exception e){}
		}
		// Video rows use category 18 with play time 0, since the length travels inside the
		// content.
		long chatId = addSmsData((byte) 18, 0,videoContent);
		sendSmsData((byte) 18, 0, videoContent,chatId);
		
	}
	
	private void videoStartRecordUi(){
		btnStartRecord.setVisibility(View.GONE);
		btnStopRecord.setVisibility(View.VISIBLE);
		progressBarVideo.setVisibility(View.VISIBLE);
		txtRecordTime.setVisibility(View.VISIBLE);
		// Switching cameras is hidden while recording and restored by videoStopRecordUi.
		imgbtnCameraCut.setVisibility(View.GONE);
	}
	private void videoStopRecordUi(){
		layoutVideoShort.setVisibility(View.GONE);
		btnStartRecord.setVisibility(View.VISIBLE);
		btnStopRecord.setVisibility(View.GONE);
		progressBarVideo.setVisibility(View.GONE);
		txtRecordTime.setVisibility(View.GONE);
		imgbtnCameraCut.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Starts the preview and adds a new SurfaceView that fills the screen width and the height
	 * left after the status bar and the button bar. For example, a 1920 px screen with a 300 px
	 * bar and a 72 px status bar gives 1548 px. Recording opens at once into the new video and
	 * cover paths.
	 */
	private void startCamera(){
		
		VideoShortChatManager.instance().startPrview();
		videoWindow = new SurfaceView(this);

		Rect frame = new Rect();      
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);      
		// The top of the visible window frame is taken as the status bar height.
		int statusBarHeight = frame.top;
		// The container's own params are cast to FrameLayout.LayoutParams and then also given to
		// the surface, so both share one object; the container must sit inside a FrameLayout for
		// the cast to work.
		FrameLayout.LayoutParams  lp = (android.widget.FrameLayout.LayoutParams) layoutVideoContainer.getLayoutParams();
		int w = View.MeasureSpec.makeMeasureSpec(0, 
                View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, 
                View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the button bar's natural height even before layout has
		// run.
		layoutVideoButton.measure(w, h);
		int height =layoutVideoButton.getMeasuredHeight();
		lp.width=AndroidUtil.getDisplayMetricsWith(this);
		lp.height = AndroidUtil.getDisplayMetricsHeight(this) - height - statusBarHeight;
		videoWindow.setLayoutParams(lp);;
		layoutVideoContainer.addView(videoWindow);
		// Both names are made once here and reused by videoFileSend, so they must not be
		// regenerated before sending.
		recordVideoName = String.valueOf(userId) + String.valueOf(System.currentTimeMillis()) + ".flv";
		videoCoverName = String.valueOf(userId) + String.valueOf(System.currentTimeMillis())+".jpg";
		// Surface type is set for older Android releases; newer ones ignore it.
		videoWindow.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVideoWindow = new AndroidVideoWindowImpl(null, videoWindow);
		AndroidVideoApi5JniWrapper.setAndroidSdkVersion(buildVersion);
		mVideoWindow.setListener(new AndroidVideoWindowImpl.VideoWindowListener() {
			@Override
			public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView sv) {
			}

			@Override
			public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
			}

			@Override
			public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView sv) {
				// Only the preview-ready event is used: the surface becomes the preview window of
				// the PacketDigest engine.
				PacketDigest.instance().setVideoPreviewWindowId(sv);
			}

			@Override
			public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}
		});
		mVideoWindow.init();
		PacketDigest.instance().openAVSingleRecord(FileManager2.getVideoPath(recordVideoName), FileManager2.getVideoCoverPath(videoCoverName));
	}
	
	@Override
	public void videoRecordTimeout() {
		// The recorder's timeout is posted to MHandler, which runs videoRecordTimout and sends the
		// clip.
		handler.sendEmptyMessage(VIDEO_RECORD_TIMEOUT_HANDLER_ID);
		
	}
	
	/**
	 * 发送消息
	 * @param view
	 */
	public void onSendClick(View view) {
		String content = etxtChat.getText().toString();
		// Any non-empty text is sent, including text that is only spaces; empty input shows a
		// toast instead.
		if (content.length() > 0) {
				long chatId = addSmsData((byte) 1, 0,content);
				sendSmsData((byte) 1, 0, content,chatId);
		} else {
			Toast.makeText(ChatActivity.this, R.string.sms_content_empty,
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 手机本地数据保存，发送请求由Service完成
	 * @param chatCategory
	 * @param content
	 */
	private long addSmsData(byte chatCategory, int playTime,String content) {
		// Stores the row as outgoing (action 1) with status 1 and the current time; the sender is
		// myuserId in a room and userId otherwise. The same values are mirrored into `data`, and
		// the database id is returned so the send and its result can refer to the row. Status 1
		// with action 1 is what isNotSendStatus treats as unsent.
		long id = MessageUtil.addChatData(this,userId,isRoom ? (byte) 2 : (byte) 1, (byte) 1, isRoom? myuserId : userId, chatCategory, playTime, content, (byte)1, System.currentTimeMillis());
		refreshData(id, isRoom ? myuserId : userId, chatCategory,isRoom ? (byte) 2 : (byte) 1,
				(byte) 1, playTime, content, System.currentTimeMillis(), (byte) 1);
		refreshView();
		// Only text messages clear the input box.
		if(chatCategory == 1){
			clearInput();
		}
		return id;
	}
	
	/**
	 * 发送请求，失败重新发送时用
	 * @param chatCategory
	 * @param content
	 * @param id
	 */
	private void sendSmsData(byte chatCategory, int playTime,String content,long id){
		// The service finds the row by "id" when it reports back. Here "msgtype" carries the
		// boolean isRoom.
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.CHAT_SEND);
		intent.putExtra("user_id", userId);
		intent.putExtra("id", id);
		intent.putExtra("msgtype", isRoom);
		intent.putExtra("type", chatCategory);
		intent.putExtra("play_time", playTime);
		intent.putExtra("content", content);
		sendBroadcast(intent);
		refreshView();
	}
	
	/**
	 * 手机本地的数据刷新
	 */
	private void refreshData(long id, int dUserId, byte category, byte chatType,
			byte action, int playTime, String content, long create_time,
			byte status) {
		// Outgoing rows use style 0 and friend status 0.
		refreshData(id, dUserId, category, chatType,(byte)0, action,playTime, content, create_time, status, 0);
	}
	
	private void refreshData(long id, int dUserId, byte chatCategory,
			byte chatType, byte style,byte chatAction, int playTime, String content, long create_time,
			byte status,int friendStatus) {
		Chat chat = new Chat();
		chat.setId(id);
		chat.setStyle(style);
		// chatId is always this screen's userId, whoever sent the row; deleteMessage uses it as
		// the conversation key.
		chat.setChatId(userId);
		chat.setUserId(dUserId);
		chat.setChatCategory(chatCategory);
		chat.setChatType(chatType);
		chat.setChatAction(chatAction);
		chat.setPlayTime(playTime);
		chat.setContent(content);
		chat.setCreateTime(create_time);
		chat.setStatus(status);
		chat.setFriendStatus((byte)friendStatus);
		data.add(chat);
	}
	
	/**
	 * 更新UI
	 */
	public void updateUI(){
		// Re-enables history paging, then bindViews appends any rows stored meanwhile; called
		// before each picture is added in getPicturePath.
		isloadOver = false;
		bindViews();
		chatAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 手机本地显示
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the header, so header taps are ignored and the rest are shifted to
		// adapter indexes.
		if (position < listview.getHeaderViewsCount()) {
			return;
		}
		Chat chat = chatAdapter.getItem(position - listview.getHeaderViewsCount());
		byte category = chat.getChatCategory();
		// Picture, voice and video rows react only once their upload is finished; voice also needs
		// its file in the cache.
		if (category == 2
				&& UploadProgress.getChatUploadProgress(chat.getId()) == null) {// 点击以原图显示
			Intent intent = new Intent(this, PictureHandleActivity.class);
			intent.putExtra("picture_url", FileManager.getInstance()
					.getBigPictureUrl(chat.getContent()));
			intent.putExtra("entry", 2);
			startActivity(intent);
		} else if (category == 8) {
			playGiftView(giftStatusData.getGiftStatus(chat.getContent()).getGiftUrl());
		} else if (category == 3
				&& UploadProgress.getChatUploadProgress(chat.getId()) == null && FileManager2.getCacheReocrd(chat.getContent())) {
			RecordManager.playRecord(this, FileManager2.getCacheRecordFile(chat.getContent()).toString(), chat.getPlayTime(), chat.getId());
		} else if (category == 18
				&& UploadProgress.getChatUploadProgress(chat.getId()) == null) {
			// The content "8|480|640|a.jpg|a.flv" gives length 8, width 480, height 640 and video
			// "a.flv".
			String[] strContent = chat.getContent().split("\\|");
			int  recordTime = Integer.parseInt(strContent[0]);
			int  width = Integer.parseInt(strContent[1]);
			int  height = Integer.parseInt(strContent[2]);
			Intent intent = new Intent(this,ChatVideoPlayActivity.class);
			intent.putExtra("video_url", strContent[4]);
			intent.putExtra("time", recordTime);
			intent.putExtra("width", width);
			intent.putExtra("height", height);
			this.startActivity(intent);
		} 
		
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// A long press on the header is consumed; otherwise the adapter position is stored in the
		// list tag for onCreateContextMenu, and returning false lets the context menu open.
		if (position < listview.getHeaderViewsCount()) {
			return true;
		}
		listview.setTag(position - listview.getHeaderViewsCount());
		registerForContextMenu(listview);
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Each item's order field carries the row position, which onContextItemSelected reads back
		// with getOrder.
		int position = (Integer) v.getTag();
		Chat chat = data.get(position);
		switch (chat.getChatCategory()){
		case 1:
		case 4:
		case 5:
		case 6:
			menu.add(Menu.NONE, DELETE_CHAT, position,
					"删除信息");
			menu.add(Menu.NONE, COPY_CHAT, position, "复制信息");
			break;
		case 18:
			menu.add(Menu.NONE, DELETE_CHAT, position,"删除短视频");
			break;
		case 2:
			menu.add(Menu.NONE, DELETE_CHAT, position,"删除图片");
			menu.add(Menu.NONE, SAVEPICTURE, position,"保存图片");
			break;
		case 3:
			menu.add(Menu.NONE, DELETE_CHAT, position, "删除语音");
			break;
		case 8:
		case 22:
			menu.add(Menu.NONE, DELETE_CHAT, position,"删除该条记录");
			break;
		default:
			super.onCreateContextMenu(menu, v, menuInfo);
			break;
		}
		
		// Resend is offered for own rows still at status 1, except notice rows of category 22.
		if(isNotSendStatus(chat)&&chat.getChatCategory() != 22){
			menu.add(Menu.NONE, AGAIN_SEND, position, "重新发送");
		}
		menu.setHeaderTitle(friendName);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	private boolean isNotSendStatus(Chat chat){
		// Status 1 with action 1 is the state addSmsData gives a new outgoing row; a send result
		// that changes the status removes the resend option.
		return chat.getStatus() == 1
				&& chat.getChatAction() == 1;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The position comes from the item's order field set in onCreateContextMenu.
		int position = item.getOrder();
		switch (itemId) {
		case DELETE_CHAT:// 删除信息
			deleteMessage(position);
			break;
		case COPY_CHAT:// 复制信息
			copyMessage(position);
			break;
		case AGAIN_SEND:
			// Resending appends a new row at the end, so the old row keeps its index and can then
			// be deleted by position.
			againSend(position);
			deleteMessage(position);
			break;
		case SAVEPICTURE:
			Toast toast = null;
			if(savePictureToLocalAlbum(position)){
				toast = Toast.makeText(ChatActivity.this, "保存到相册", Toast.LENGTH_SHORT);
			}else{
				toast = Toast.makeText(ChatActivity.this, "保存失败", Toast.LENGTH_SHORT);
			}
			toast.show();
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Picture rows keep their local URL as content while the service gets the cached file path;
	 * other categories are resent with their stored play time.
	 */
	private void againSend(int position){
		Chat chat = chatAdapter.getItem(position);
		String message = chat.getContent();
		if(chat.getChatCategory() == 2){
			long chatId = addSmsData((byte) 2, 0, message);
			sendSmsData((byte) 2, 0,FileManager2.getCacheImagePath(message), chatId);
		}else if(chat.getChatCategory() == 18){
			long chatId = addSmsData((byte) 18, 0, message);
			sendSmsData((byte) 18, 0,message, chatId);
		} else {
			long chatId = addSmsData(chat.getChatCategory(), chat.getPlayTime(), message);
			sendSmsData(chat.getChatCategory(), chat.getPlayTime(), message,chatId);
		}
	}
	

	
	/**
	 * 删除消息
	 * @param position
	 */
	private void deleteMessage(int position) {
		// Removes the row from the database and the list. If it was the only row, the conversation
		// summary is cleared; if it was the newest, the summary takes the previous row's text,
		// category and time.
		Chat chat = chatAdapter.getItem(position);
		if (chat != null) {
			chatDataProvider.deleteMessage(chat.getId());
			// This local userId shadows the field and holds the row's conversation key.
			int userId = chat.getChatId();
				if (data.size() == 1) {
					msgData.update(userId, userId, (byte) 1, "",chat.getCreateTime());
				} else if (data.size() > 0 && position == data.size() - 1){
					Chat preChat = data.get(position - 1);
					String content = MessageUtil.getMsgContent(preChat.getContent(),preChat.getChatCategory(),preChat.getStyle());
					msgData.update(userId, userId, preChat.getChatCategory(),content, preChat.getCreateTime());
				}
			data.remove(position);
			chatAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 复制消息到剪切版
	 * @param position
	 */
	private void copyMessage(int position){
		// Uses the old text-only clipboard API to copy the row's content.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(chatAdapter.getItem(position).getContent());
	}
	
	/**
	 * 拦截返回键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Held-key repeats are ignored. Back closes the function panel first, then the face panel,
		// and only then leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(layoutFunction.getVisibility() ==View.VISIBLE){
				layoutFunction.setVisibility(View.GONE);
			}else if(layoutFace.getVisibility() ==View.VISIBLE){
				layoutFace.setVisibility(View.GONE);
			}else{
				finish();
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void updateUploadProgress(final int cmd, final long uid, boolean complete) {
		// Only cmd 101 with a positive uid is handled; the long uid travels truncated to int in
		// arg1.
		if(cmd == 101 && uid >= 1){
			Message msg = new Message();
			msg.what = CHAT_UPLOAD_PROGRESS_HANDLER_ID;
			msg.arg1 = (int)uid;
			handler.sendMessage(msg);
		}
	}
	
	/**隐藏输入框*/
	private void inputGone(){
		 InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(etxtChat.getWindowToken(),0);
	}
	
	private void faceGiftGone(){
		if(layoutFunction.getVisibility() ==View.VISIBLE || layoutFace.getVisibility() ==View.VISIBLE
				|| layoutSupport.getVisibility() ==View.VISIBLE){
		layoutFunction.setVisibility(View.GONE);
		layoutFace.setVisibility(View.GONE);
		layoutSupport.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Touches no child view consumed hide the keyboard.
		inputGone();
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false keeps list scrolling and item clicks working after the keyboard and
		// panels are hidden.
		inputGone();
		faceGiftGone();
		return false;
	}

	@Override
	public void getPicturePath(String picturePath, int entryType, int resultCode){
		// Toggles the function panel, which the picture choice was made from.
		onFunctionClick(null);
		String[] split;
		if(!StringUtils.isEmpty(picturePath)){
			if(resultCode == GET_FILE_IMAGE){
				ContentResolver resolver = getContentResolver();
				split = picturePath.split(",");
				Uri uri2 = null;
				DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
				int widthPixels = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				for (String pathUrl : split) {
					try{
						uri2 =PathUrlToUri.getImageUri(this, pathUrl);
						// An MD5 of the image bytes names the local copy, so the same picture maps
						// to the same local URL.
						String fileSign = DigestUtils.md5Hex(resolver.openInputStream(Uri.parse(uri2.toString())));
						// Rotation read from the image's EXIF data is applied when the scaled copy
						// is saved, with screen height as the size limit.
						int pictrueDegree = AndroidUtil.readPictureDegree(queryPathWithUri(uri2.toString()));
						pictureUrl = fileManager.getLocalPictureUrl(fileSign);
						fileManager.savePicture(resolver, Uri.parse(uri2.toString()), pictureUrl, screenHeight,pictrueDegree, entryType);
					}catch(Exception e){
						LogUtil.e("loadTmpPicture " + e.getMessage());
					}
					MyNotificationManager.cancelMessageNotification(this);
					updateUI();
					long chatId = addSmsData((byte) 2, 0, pictureUrl);
					sendSmsData((byte) 2, 0, FileManager2.getCacheImagePath(pictureUrl), chatId);
				}
			}else{
				// Any other result code treats picturePath as one ready local picture URL.
				MyNotificationManager.cancelMessageNotification(this);
				updateUI();
				long chatId = addSmsData((byte) 2, 0, picturePath);
				sendSmsData((byte) 2, 0,FileManager2.getCacheImagePath(picturePath), chatId);
			}
		}
	}
	
	@Override
	public void recordTimeout(){
		// RecordManager's 60 second limit is posted to MHandler, which finishes and sends the
		// recording.
		handler.sendEmptyMessage(RECORD_TIMEOUT_HANDLER_ID);
	}
	
	@Override
	public void recordRefreshView(long id,int playStatus){
		// The row id is truncated to int in arg1 and the play status goes in arg2.
		Message msg = new Message();
    	msg.what = RECORD_REFRESH_HANDLER_ID;
    	msg.arg1 = (int)id;
    	msg.arg2 = playStatus;
    	handler.sendMessage(msg);
	}
	
	public void showDialog() {
		// Shown for gift status 4; the positive button opens RechargeActivity and the negative one
		// only dismisses.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.coin_lake).setMessage(R.string.pay_fail);
		dialog.setPositiveButton(R.string.recharge_coin, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(ChatActivity.this, RechargeActivity.class));
			}
		}).setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}
	
	private void giftLoadingPlayShow(){
		if(giftLoadingPlay != null){
			giftLoadingPlay.setVisibility(View.VISIBLE);;
		}
	}
	
	private void giftLoadingPlayHide(){
		if(giftLoadingPlay != null){
			giftLoadingPlay.setVisibility(View.GONE);;
		}
	}
	
	/**
	 * A non-static inner class, so it reads this screen's userId and handler and calls its send
	 * methods.
	 */
	class DataReceiver extends BroadcastReceiver{
		/*发送聊天信息时，接收广播信息*/
		private void sendSmsSuccess(Intent intent){
			// Carries the chat row id and the new status the service reports for a sent message.
			Message msg = new Message();
			msg.what = CHAT_HANDLER_ID;
			msg.arg1 = (int)intent.getLongExtra("id", 0);
			msg.arg2 = intent.getByteExtra("status", (byte)0);
			handler.sendMessage(msg);
		}
		
		private void blackListRefuse(Intent intent){
			Message msg = new Message();
			msg.what = BLACKLIST_REFUSE;
			Bundle bundData = new Bundle();
			bundData.putInt("id", intent.getIntExtra("id", 0));
			bundData.putByte("status", intent.getByteExtra("status", (byte)0));
			bundData.putLong("category_id", intent.getLongExtra("category_id", 0));
			msg.setData(bundData);
			handler.sendMessage(msg);
		}
		
		/**
		 * 接收聊天信息，历史记录
		 * @param intent
		 */
		private void recieveSms(Intent intent) {
			// Plain incoming messages are stored with action 2; gift messages pass 1 instead.
			recieveSms(intent,(byte) 2);
		}
		
		private void recieveSms(Intent intent,byte chatAction){
			long chatId = intent.getLongExtra("id",0);
			int dMsgId = intent.getIntExtra("msg_id", 0);
			int dUserId = intent.getIntExtra("user_id", 0);
			int playTime = intent.getIntExtra("play_time", 0);
			long time = intent.getLongExtra("time", 0);
			byte chatCategory = intent.getByteExtra("type", (byte) 0);
			byte chatType = intent.getByteExtra("msgtype", (byte) 1);
			byte style = intent.getByteExtra("style", (byte)0);
			int friendStatus = intent.getIntExtra("friend_status", 0);
			String content = intent.getStringExtra("content");
			// A missing content becomes "" so the contains check below works.
			if(content == null){
				content = "";
			}
			// msg_id names the conversation and user_id the sender, so rows reach `data` only for
			// this screen's conversation; they are added with status 0.
			if (dMsgId == userId){ 
				refreshData(chatId,dUserId,chatCategory,chatType,style,chatAction, playTime,content, time, (byte) 0,friendStatus);
				Message msg = new Message();
				msg.what = CHAT_RECEIVE_HANDLER_ID;
				handler.sendMessage(msg);
			}
			
			// Category 14 rows whose content contains "3" update the add-friend button the same
			// way a successful friend request does.
			if(chatCategory == 14 && content.contains("3")){
				handler.sendEmptyMessage(APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID);
			}
		}
		
		/**
		 * 好友信息更新
		 * @param intent
		 */
		private void updateFriendInfoResult(Intent intent){
			// Only updates for this conversation's user reload the title and adapter user.
			int userId2 = intent.getIntExtra("user_id", 0);
			if(userId2 == userId){
				loadUserInfo();
				showUserInfo();
			}
		}
		
		private boolean isNotCurrentUserId(Intent intent){
			int user = intent.getIntExtra("user_id", 0);
			return user != userId;
		}
		
		/**
		 * The price is shown before playback is posted; broadcasts for other users are ignored.
		 */
		private void playGift(Intent intent){
			if(isNotCurrentUserId(intent)){
				return;
			}
			String giftUrl = intent.getStringExtra("picture_url");
			if(!StringUtils.isEmpty(giftUrl)){
				int inPrice = intent.getIntExtra("price", 0);
				gifView.showCoin(inPrice);
				Message msg = new Message();
				msg.what = PLAY_GIFT_HANDLER_ID;
				Bundle bundle = new Bundle();
				bundle.putString("picture_url", giftUrl);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
		
		private void giftSendStatus(Intent intent){
			// The gift panel is hidden for any result, even one for another user. Status 1 also
			// plays the support bell and 4 opens the recharge dialog; other codes show no tip.
			layoutSupport.setVisibility(View.GONE);
			if(isNotCurrentUserId(intent)){
				return ;
			}
			byte result = intent.getByteExtra("status", (byte)0);
			switch(result){
			case 0:
				showTip(R.string.send_gift_fail);
				break;
			case 1:
				showTip(R.string.send_gift_success);
				startSupportBell();
				break;
			case 2:
				showTip(R.string.gift_not_exits);
				break;
			case 3:
				showTip(R.string.user_not_exits);
				break;
			case 4:
				showDialog();
				break;
			case 5:
				showTip(R.string.not_gifts);
				break;
			}
		}
		
		private void addFriendResult(Intent intent){
			// On status 1 the per-user count rises by one. If the last success was under 24 hours
			// ago (86,400,000 ms) and the count is now above 3, only the limit tip shows and
			// nothing is saved. For example, a stored 3 with a success 2 hours ago gives 4 and is
			// refused, while a stored 1 gives 2, succeeds and saves 2 with the current time.
			int friendAddNum = Config.Global.getFriendAddNum(ChatActivity.this, userId);
			long friendAddLastestTime = Config.Global.getFriendAddLastestTime(ChatActivity.this, userId);
			if(isNotCurrentUserId(intent)){
				return ;
			}
			byte result = intent.getByteExtra("status", (byte)0);
			switch(result){
			case 0:
				showTip(R.string.apply_add_friend_fail);
				break;
			case 1:
				friendAddNum++;
				if((System.currentTimeMillis()-friendAddLastestTime) < 24*60*60*1000 && friendAddNum > 3){
					showTip(R.string.apply_add_friend_num_fail);
					break;
				}
				handler.sendEmptyMessage(APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID);
				showTip(R.string.apply_add_friend_success);
				Config.Global.setFriendAddNum(ChatActivity.this, userId, friendAddNum);
				Config.Global.setFriendAddLastestTime(ChatActivity.this, userId, System.currentTimeMillis());
				break;
			case 2:
				showTip(R.string.user_not_exits);
				break;
			}
		
		}
		
		/**
		 * Status 1 means the friendship was accepted: MHandler hides the add-friend buttons and a
		 * success tip shows.
		 */
		private void addFriendPassedResult(Intent intent){
			if(isNotCurrentUserId(intent)){
				return ;
			}
			byte result = intent.getByteExtra("status", (byte)0);
			switch(result){
			case 0:
				showTip(R.string.add_friend_error);
				break;
			case 1:
				handler.sendEmptyMessage(FRIEND_ADD_SUCCESS_HANDLER_ID);
				showTip(R.string.add_friend_success);
				break;
			case 2:
				showTip(R.string.user_not_exits);
				break;
			}
		}
		
		private void showTip(int tipId){
			Toast.makeText(ChatActivity.this, tipId, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast closes the progress dialog before its action is handled.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals(Consts.Action.SMS)) {
				recieveSms(intent);
			} else if (action.equals(Consts.Action.CHAT_SEND_SUCCESS)) {
				// The service URL is sent once, after the first successful send, as category 21
				// with row id 1 and the company id as play time.
				if(StringUtils.isNotEmpty(serviceAdapterUrl) && serviceAdapterUid > 0){
					sendSmsData((byte) 21, serviceAdapterUid,serviceAdapterUrl,1);
					serviceAdapterUrl = null;
					serviceAdapterUid = 0;
				}
				sendSmsSuccess(intent);
				} else if (action.equals(Consts.Action.USER_INFO)) {
					updateFriendInfoResult(intent);
				} else if (action.equals(Consts.Action.GIFT_SEND_STATUS)) {
					giftSendStatus(intent);
				} else if (action.equals(Consts.Action.GIFT_SMS)) {
					recieveSms(intent,(byte) 1);
				} else if (action.equals(Consts.Action.RECEIVE_GIFT)) {
					recieveSms(intent);
					playGift(intent);
				} else if (action.equals(Consts.Action.ADD_FRIENDS)) {
					addFriendResult(intent);
				} else if (action.equals(Consts.Action.FRIEND_ADD_PASSED)) {
					addFriendPassedResult(intent);
				}else if(action.equals(Consts.Action.TCP_NET_ERROR) || action.equals(Consts.Action.TCP_SEND_FAIL)){
					showTip(R.string.net_error);
				} else if(action.equals(Consts.Action.UPLOAD_FAIL)){
					showTip(R.string.image_send_fail);
				}else if(action.equals(Consts.Action.BLACKLIST_REFUSE)){
					blackListRefuse(intent);
				}else if(action.equals(Consts.Action.CHATROOM_ADDTO)){
					byte status = intent.getByteExtra("status", (byte)0);
					String room = intent.getStringExtra("id");
					// A successful room join for this room, whose string id is converted to a
					// number, refreshes the add-friend button like a friend request.
					if(status == 1 && userId == StringUtils.chatroomToId(room)){
							handler.sendEmptyMessage(APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID);
					}
				}
			}
		}
	
	public void onSettingGroup(View v){
		// Rooms open group settings once the room info has loaded; single chats open friend
		// settings and close this screen.
		if(isRoom){
			if(gcRoomInfo == null){
				return;
			}
			Intent intent = new Intent(this, GroupSettingActivity.class);
			intent.putExtra("room_id", gcRoomInfo.getRoomId());
			startActivity(intent);
		}else{
			ShareOperate.jumpFriendSettingActivity(this, userId, type);
			finish();
		}
	}
	
	/**
	 * Uses the bitmap loadImageAsyn returns at once; if there is none, it returns false. Otherwise
	 * the bitmap is inserted into MediaStore, the file path is resolved and a media scan is
	 * broadcast, and true is returned only when every step gives a result. The callback only
	 * replaces mOriginalBitmap.
	 */
	private boolean savePictureToLocalAlbum(int position){
		Chat chat = chatAdapter.getItem(position);
		if(chat != null){
		String pictureUrl = chat.getContent();
			if(!pictureUrl.isEmpty()){
				mOriginalBitmap = ImageLoader.instance().loadImageAsyn(pictureUrl, 0, new ImageLoader.ImageCallback() {
					@Override
					public void loadImage(String url, Bitmap bitmap) {
					if(bitmap != null){
						if(mOriginalBitmap != null && !mOriginalBitmap.isRecycled()){
							mOriginalBitmap.recycle();
						}
						mOriginalBitmap = bitmap;
						handler.sendEmptyMessage(0);
					}
				 }
				});
				if(mOriginalBitmap != null){
					ContentResolver resolver = getContentResolver();
					String imageFile  = MediaStore.Images.Media.insertImage(resolver, mOriginalBitmap, null, null);
					if(!StringUtils.isEmpty(imageFile)){
						String filePath = queryPathWithUri(imageFile);
						if(!StringUtils.isEmpty(filePath)){
							Uri localUri = Uri.fromFile(new File(filePath));
							Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,localUri);
							sendBroadcast(localIntent);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes the row at this adapter position from `data` and sends productInfo as a category 23
	 * message.
	 */
	public void sendSmsProductAsk(int position){
		data.remove(chatAdapter.getItem(position));
		long chatId = addSmsData((byte) 23, 0,productInfo);
		sendSmsData((byte) 23, 0, productInfo,chatId);
	}
}
