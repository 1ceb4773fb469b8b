/*
 * Runs a room screen that shows either a live video stream or a placeholder, along with a chat
 * list capped at 100 rows, an emoji panel, a gift panel and a title-bar popup menu. onCreate wires
 * the views, reads the room id, activity status and stream url from the launching intent, and
 * loads cached room and actor details. onStart registers DataReceiver and starts playback, and
 * onStop undoes both. DataReceiver turns service broadcasts into chat rows, queued gift intents,
 * tips and handler messages. MHandler applies room-info changes, plays queued gifts one at a time
 * and refreshes the list. Outgoing chat and exit commands leave as broadcasts to the service
 * action.
 */
package com.cytelor.abm.activity.room;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.core.Hacks;
import com.syrario.core.PacketDigest;
import com.syrario.core.RoomVideoHandler;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseGiftActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.adapter.SmileAdapter;
import com.cytelor.abm.adapter.VideoWordChatAdapter;
import com.cytelor.abm.call.SpeakerphoneManager;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.FriendDataProvider;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.data.provider.RoomMemberDataProvider;
import com.cytelor.abm.data.provider.ShareOfUsreDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.GiftStatusInfo;
import com.cytelor.abm.pojo.RoomChat;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.GiftPlayOver;
import com.cytelor.abm.widget.GiftView;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.MyScrollLayout;
import com.cytelor.abm.widget.SmilesManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Silences the lint warning for Handler subclasses; RefreshHandler is a non-static inner class,
 * while MHandler holds the activity only through a WeakReference.
 */
@SuppressLint("HandlerLeak")
public class RoomVideoActivity extends BaseGiftActivity implements View.OnTouchListener {

    /**
     * Message codes that MHandler.handleMessage tells apart by msg.what alone, so each value must
     * stay distinct.
     */
    private static final int ROOM_INFO_HANDLER_ID = 1;

    /**
     * Posted when a gift animation ends, when a gift broadcast is queued, or when a gift file is
     * still missing after loading; the handler then starts the next queued gift only if both gift
     * views are idle.
     */
    private static final int GIFT_NUM_HANDLER_ID = 2;

    private static final int ROOM_SMS_RECEIVE_HANDLER_ID = 3;

    /**
     * Posted first in every DataReceiver.onReceive call, so an open progress dialog closes as soon
     * as any listened broadcast arrives.
     */
    private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 4;

    /**
     * Handled by rebuilding the setting button through isFriend.
     */
    private static final int FRIEND_ADD_SUCCESS_HANDLER_ID = 5;

    /**
     * Posted after share ids for the actor are stored; the handler then calls showShare(false).
     */
    private static final int ROOM_SHARE_UPDATE_HANDLER_ID = 6;

    /**
     * Read from PacketDigest in initCommon and used as the sender id on chat rows this user adds.
     */
    private int myUserId;

    /**
     * Taken from roomInfo in showRoomInfo; it filters USER_INFO and SHARE_OF_USER broadcasts and
     * is the target of friend commands and gift naming.
     */
    private int actorId;

    private SurfaceView videoAnchorman;

    private ImageView imgAnchorPhoto;

    private MyScrollLayout mScrollLayout;

    private ImageView imgPageNumber;

    private ListView listView;

    private EditText etxtContent;

    /**
     * Rows shown by textAdapter; addSmsData and refreshData drop the oldest row once there are
     * more than 100, and cls and onDestroy empty it.
     */
    private List<RoomChat> data;

    private List<ShareInfo> dataShare;

    private VideoWordChatAdapter textAdapter;

    /**
     * gifView plays gifts whose total price is above 1000, giftSmallView plays the rest; both
     * report the end of an animation through GIFT_NUM_HANDLER_ID.
     */
    private GiftView gifView, giftSmallView;

    /**
     * layoutFace is the emoji panel and layoutSupport the gift panel; opening one hides the other,
     * and touches on the list, video or title bar hide both.
     */
    private RelativeLayout layoutFace, layoutSupport, layoutTitleBar;

    private InputMethodManager inputMethodManager;

    /**
     * Null whenever the title menu is closed, because both onTitleMenuClick and dismiss reset it
     * after dismissing.
     */
    private PopupWindow popupWindow;

    private RoomDataProvider roomData;

    private GiftStatusInfoDataProvider giftStatusData;

    private RefreshHandler refreshHandler;

    private UserDataProvider userData;

    private ShareOfUsreDataProvider shareOfUserDataProvider;

    private FriendDataProvider friendData;

    private MyProgressDialog progressDialog;

    /**
     * A fresh receiver is created on each onStart and unregistered on each onStop.
     */
    private DataReceiver dataReceiver;

    /**
     * Both are inflated once in initCommon; contentView is reused as the content of every new
     * popup, and systemTipView becomes the list header holding the room description.
     */
    private View contentView, systemTipView;

    /**
     * Its label and click action are rewritten each time the popup opens, depending on whether the
     * user is the actor and whether the actor is already a friend.
     */
    private Button btnSetting;

    private TextView txtName, txtDescription;

    /**
     * FIFO of received gift broadcast intents; every access is synchronized on the list itself.
     */
    private List<Intent> giftList;

    /**
     * Set from the room_id extra; chat, kick-out and room-info broadcasts for any other room are
     * ignored.
     */
    private int currentRoomId;

    /**
     * Only value 1 is treated as live by startPlay and MHandler; loadExtra uses 2 when the extra
     * is absent.
     */
    private byte actStatus;

    /**
     * Becomes true on the first SHARE_OF_USER broadcast for the actor that passes the filters;
     * after that every later one is ignored.
     */
    private boolean isSyncShare = false;

    /**
     * Keeps showShare from starting ShareOfUserActivity more than once.
     */
    private boolean isRedirect = false;

    private String actorName;

    private UserInfo actorInfo;

    private RoomInfo roomInfo;

    /**
     * Replaced only by a non-null stream_url_live value from a ROOM_INFO broadcast.
     */
    private String liveUrl;

    private AudioManager audioManager = null;

    /**
     * Filled by splitting the actor's photo string on ';' in playPhotos; photoIndex steps through
     * it and wraps to 0 in RefreshHandler.
     */
    private String[] photos;

    private int photoIndex = 0;

    /**
     * Updated from the "state" extra of a received broadcast, keeping the previous value when that
     * extra is missing; 1 makes onReceive call changeMobileAudio with false, any other value with
     * true.
     */
    private int earState = 1;

    /**
     * Stays 0 until an accepted SHARE_OF_USER broadcast stores its start_id (default -1); any
     * nonzero value makes later SHARE_OF_USER broadcasts return early.
     */
    long shareStartId = 0;

    /**
     * Order matters: findviews must run before the listeners and initCommon touch views,
     * initCommon creates data and textAdapter that showRoomInfo uses, and loadExtra sets
     * currentRoomId before showRoomInfo loads that room.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_video);
        findviews();
        giftViewplayed();
        attachEvents();
        initCommon();
        loadExtra();
        showRoomInfo();
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The receiver is registered before playback starts, so room-info, kick-out and headset
     * broadcasts that arrive while the video runs are handled; onStop reverses both steps.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerDataReceiver();
        startPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, marking this screen and room as current and
        // giving RoomManager the room id.
        setCurrentActivity(13, currentRoomId);
        RoomManager.setRoomId(currentRoomId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the receiver, drops any gifts still queued, stops both animations and stops the
     * video; onStart restarts the video, but dropped gifts are not replayed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterDataReceiver();
        clearGiftList();
        stopGiftViewPlay();
        RoomVideoHandler.instance().stopRoomVideo();
    }

    @Override
    protected void onDestroy() {
        // Deletes the cached member rows for this room and leaves the room through RoomManager
        // before the base class tears down.
        new RoomMemberDataProvider(this).delete(currentRoomId);
        RoomManager.exitRoom();
        if (data != null) {
            data.clear();
        }
        cancelProgressDialog();
        super.onDestroy();
    }

    private void stopGiftViewPlay() {
        gifView.stopPlay();
        giftSmallView.stopPlay();
    }

    // █████████████████████████████████████████████████████████████████████
    // █████████████████████████ Initialization ████████████████████████████
    // █████████████████████████████████████████████████████████████████████

    private void findviews() {
        txtName = (TextView) findViewById(R.id.txtAnchormanName);
        videoAnchorman = (SurfaceView) findViewById(R.id.videoAnchorman);
        etxtContent = (EditText) findViewById(R.id.etxtContent);
        layoutFace = (RelativeLayout) findViewById(R.id.layoutFace);
        mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
        imgPageNumber = (ImageView) findViewById(R.id.imgPage);
        gifView = (GiftView) findViewById(R.id.giftPlay);
        giftSmallView = (GiftView) findViewById(R.id.giftSmallPlay);
        listView = (ListView) findViewById(R.id.list);
        layoutSupport = (RelativeLayout) findViewById(R.id.layoutSupport);
        layoutTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        imgAnchorPhoto = (ImageView) findViewById(R.id.imgAnchorPhoto);
    }

    /**
     * Each gift view posts GIFT_NUM_HANDLER_ID when its animation ends, so queued gifts play one
     * after another until the queue is empty.
     */
    private void giftViewplayed() {
        gifView.setGiftPlayOver(new GiftPlayOver() {
            @Override
            public void played() {
                handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);
            }

        });
        giftSmallView.setGiftPlayOver(new GiftPlayOver() {
            @Override
            public void played() {
                handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);
            }
        });
    }

    private void attachEvents() {
        // Touching the text box closes the emoji and gift panels; returning false lets the
        // EditText handle the touch as usual, so it still takes focus.
        etxtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceGiftGone();
                return false;
            }
        });
    }

    /**
     * The dialog is built once, with a 30 * 1000 = 30000 ms timeout and the instability text, and
     * is reused afterwards with the requesting message; the next received broadcast cancels it
     * through the handler.
     */
    private void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this, 30 * 1000,
                    getString(R.string.net_instability), getString(R.string.progress_tip), getString(R.string.requesting));
        } else {
            progressDialog.setMessage(getString(R.string.requesting));
        }
        progressDialog.show();
    }

    private void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void initCommon() {
        // Inflated with the application context and not attached to the layout; the popup and the
        // list header attach them later.
        contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.room_title_menu, null);
        btnSetting = (Button) contentView.findViewById(R.id.btnSetting);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        systemTipView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.system_tip, null);
        txtDescription = (TextView) systemTipView.findViewById(R.id.txtRoomDes);
        data = new LinkedList<>();
        textAdapter = new VideoWordChatAdapter(this, data);
        // The header is added before setAdapter, and it shifts the chat rows to list positions 1
        // through n.
        listView.addHeaderView(systemTipView, null, true);
        listView.setAdapter(textAdapter);
        // The list, the video surface and the title bar share this activity's onTouch, which
        // closes the popup, the keyboard and both panels.
        listView.setOnTouchListener(this);
        videoAnchorman.setOnTouchListener(this);
        layoutTitleBar.setOnTouchListener(this);
        mScrollLayout.setPageImgBut(imgPageNumber, "face");
        // Builds the emoji pages for type 1 up front; onFaceBtnClick rebuilds them on every press.
        showFace(1);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        giftStatusData = new GiftStatusInfoDataProvider(this);
        roomData = new RoomDataProvider(this);
        giftList = new LinkedList<>();
        myUserId = PacketDigest.instance().getUserId();
        userData = new UserDataProvider(this);
        friendData = new FriendDataProvider(this);
        refreshHandler = new RefreshHandler();
        shareOfUserDataProvider = new ShareOfUsreDataProvider(this);
    }

    /**
     * Removes and returns the oldest queued gift intent, or null when the queue is empty.
     */
    private Intent getGiftFromList() {
        synchronized (giftList) {
            Intent intent = null;
            if (null != giftList && giftList.size() != 0) {
                intent = giftList.get(0);
                giftList.remove(0);
            }
            return intent;
        }
    }

    private void addGiftToList(Intent giftIntent) {
        synchronized (giftList) {
            giftList.add(giftIntent);
        }
    }

    private void clearGiftList() {
        synchronized (giftList) {
            giftList.clear();
        }
    }

    private void loadExtra() {
        // A missing room_id reads as 0; finish() only schedules closing, so the rest of loadExtra
        // and onCreate still runs when the id is rejected.
        currentRoomId = this.getIntent().getIntExtra("room_id", 0);
        if (CommonUtil.isNotRoomId(currentRoomId)) {
            finish();
        }
        actStatus = getIntent().getByteExtra("act_status",
                (byte) 2);
        liveUrl = getIntent().getStringExtra("stream_url_live");
    }

    /**
     * Falls back to an empty RoomInfo that only carries the room id, so roomInfo is never null
     * afterwards; createPopupWindow reads its actor id. MHandler calls this again on every
     * ROOM_INFO message, which re-reads the actor and refreshes the title and description.
     */
    private void showRoomInfo() {
        roomInfo = ShareOperate.loadRoomInfo(this, roomData, currentRoomId, (byte) 0);
        if (roomInfo == null) {
            roomInfo = new RoomInfo();
            roomInfo.setRoomId(currentRoomId);
        }
        txtName.setText(CommonUtil.displayName(roomInfo.getRoomName(), currentRoomId));
        if (actStatus != 1) {
        }
        txtDescription.setText(roomInfo.getDescription());
        actorId = roomInfo.getActorId();
        textAdapter.setActId(actorId);
        // The adapter receives the room name, not actorName, as the actor's display name.
        textAdapter.setActorName(roomInfo.getRoomName());
        actorSilder();
    }

    /**
     * Resolves actorName for the gift panel: the cached user's name, or the id as text (for
     * example, actor 1024 becomes "1024") when no user info is cached. actorName stays unchanged
     * when CommonUtil.isNotUserId rejects actorId.
     */
    private void actorSilder() {
        if (!CommonUtil.isNotUserId(actorId)) {
            actorInfo = ShareOperate.loadUserInfo(this, userData, actorId, (byte) 0);
            if (actorInfo != null) {
                actorName = actorInfo.getName();
            } else {
                actorName = String.valueOf(actorId);
            }
        }
    }

    /**
     * Splits the actor's photo list, schedules the next step in 4000 ms through refreshHandler,
     * and shows the big picture at index, capped at 288000 pixels with a default picture.
     * RefreshHandler then advances the index; with three photos, index 2 moves to 3, which equals
     * the length and wraps to 0.
     */
    private void playPhotos(int index) {
        photos = actorInfo.getPhoto().split(";");
        refreshHandler.sleep(4000);
        String pictureUrl = FileManager.getInstance().getBigPictureUrl(photos[index]);
        setDrawable(pictureUrl, R.drawable.default_picture, 288000);
    }

    /**
     * Shows the video view and, when the activity is live, starts the live stream.
     */
    private void startPlay() {
        if (actStatus != 1) {
            /**
             * The activity has no begun
             */
            videoAnchorman.setVisibility(View.VISIBLE);
            imgAnchorPhoto.setVisibility(View.GONE);
            videoAnchorman.setBackgroundResource(R.drawable.room_empty_bg);
        } else {
            /**
             * The activity has begun
             */
            if (StringUtils.isNotEmpty(liveUrl)) {
                LogUtil.v("liveUrl::::" + liveUrl);
                videoAnchorman.setVisibility(View.VISIBLE);
                imgAnchorPhoto.setVisibility(View.GONE);
                // Renders the live stream into the surface view; onStop stops it, and MHandler
                // restarts it when the status or url changes.
                RoomVideoHandler.instance().startRoomVideo(videoAnchorman, liveUrl, getResources(), null);

                // Halve the music volume on this device model
                if (Hacks.isGT_N7000()) {
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Integer division rounds down, so a maximum of 15 gives 7.
                    int currentVolume = maxVolume / 2;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
                // Called with true once playback has started; later broadcasts that carry a
                // "state" extra switch it again in onReceive.
                SpeakerphoneManager.changeMobileAudio(audioManager, true);
            }
        }
    }

    /**
     * When no shares are stored and sync is true, asks the service for the actor's shares and
     * refreshes the actor name. When shares exist, opens ShareOfUserActivity for the actor once
     * and finishes this screen. The handler calls it with sync false after storing share ids.
     */
    private void showShare(boolean sync) {
        dataShare = shareOfUserDataProvider.find(actorId, 36, 0);
        if (dataShare == null || dataShare.isEmpty()) {
            if (sync) {
                ShareOperate.sendShareOfUserCmd(this, actorId, 0L, 36);
                actorSilder();
            }
        } else {
            if (!isRedirect) {
                isRedirect = true;
                Intent intent = new Intent(this, ShareOfUserActivity.class);
                intent.putExtra("user_id", actorId);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * An empty text only shows a tip. Otherwise the row is added locally first, and its index
     * becomes the id sent with the chat broadcast; content is read before addSmsData clears the
     * box.
     */
    public void onSendClick(View view) {
        String content = etxtContent.getText().toString();
        if (content.length() == 0) {
            Toast.makeText(this, R.string.sms_content_empty, Toast.LENGTH_SHORT).show();
        } else {
            long chatId = addSmsData(getString(R.string.me), myUserId,
                    (byte) 1, content);
            sendVideoSmsData((byte) 1, content, chatId);
            hideKeyboard();
        }
    }

    /**
     * Appends a row and drops the oldest one above 100, so the returned index is at most 99. For
     * example, with 100 rows, adding one gives 101, removing the head leaves 100, and the new row
     * sits at index 99. Category 1, used for typed chat, clears the input box; category 8, used
     * for gift lines, does not.
     */
    private long addSmsData(String name, int userId, byte chatCategory, String content) {
        RoomChat roomChat = new RoomChat();
        roomChat.setUserId(userId);
        roomChat.setName(name);
        roomChat.setContent(content);
        data.add(roomChat);
        if (data.size() > 100) {
            data.remove(0);
        }
        long id = data.indexOf(roomChat);
        refreshView();
        if (chatCategory == 1) {
            clearInput();
        }
        return id;
    }

    private void refreshView() {
        textAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    /**
     * Because the header holds position 0, the chat rows sit at positions 1 through n; with 3
     * rows, setSelection(3) lands on the last one.
     */
    private void scrollToEnd() {
        listView.setSelection(data.size());
    }

    private void clearInput() {
        etxtContent.setText("");
    }

    /**
     * Clears focus as well as hiding the keyboard, unlike inputGone, which only hides it.
     */
    private void hideKeyboard() {
        etxtContent.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(etxtContent.getWindowToken(),
                0);
    }

    /**
     * Removes the old pages first, so repeated calls do not stack duplicate grids. It then adds
     * one eight-column grid per page reported by SmilesManager for the type, and every grid shares
     * the same click listener.
     */
    private void showFace(int smilesType) {
        mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
        if (mScrollLayout.getChildCount() != 0) {
            mScrollLayout.removeAllViews();
        }
        int totalPage = SmilesManager.getInstance(this).getFacePage(smilesType);
        for (int pageIndex = 0; pageIndex < totalPage; pageIndex++) {
            GridView appPage = new GridView(this);
            appPage.setAdapter(new SmileAdapter(this, pageIndex, smilesType));
            appPage.setGravity(Gravity.CENTER);
            appPage.setNumColumns(8);
            appPage.setOnItemClickListener(listener); // set click listener
            mScrollLayout.addView(appPage);
        }
        mScrollLayout.invalidate();
    }

    /**
     * Reads the phrase from the tag on the tapped smiley's view and inserts a space plus the
     * phrase at the cursor. The check uses the cursor position, not the text length: a cursor at
     * 134 gives 140 - 134 = 6 > 5 and inserts, while a cursor at 135 gives 5 and inserts nothing.
     */
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            layoutFace.setVisibility(View.GONE);
            SmileAdapter.ViewHolder viewHolder = (SmileAdapter.ViewHolder) view.getTag();
            String phrase = (String) viewHolder.smiles.getTag();
            int index = etxtContent.getSelectionStart(); // get current
            // position
            int maxLen = 140;
            if (maxLen - index > 5) {
                etxtContent.getText().insert(index, " " + phrase);
            }
        }
    };

    /**
     * Rebuilds the emoji pages, then toggles the panel; opening it hides the gift panel.
     */
    public void onFaceBtnClick(View view) {
        hideKeyboard();
        showFace(1);
        if (layoutFace.getVisibility() == View.VISIBLE) {
            layoutFace.setVisibility(View.GONE);
        } else {
            layoutFace.setVisibility(View.VISIBLE);
            layoutSupport.setVisibility(View.GONE);
        }
    }

    // ████ Support by gift ████

    public void onSupportBtnClick(View view) {
        // Opening the gift panel hides the emoji panel and asks the base class to show gifts for
        // this room, addressed to actorName.
        hideKeyboard();
        if (layoutSupport.getVisibility() == View.VISIBLE) {
            layoutSupport.setVisibility(View.GONE);
        } else {
            layoutSupport.setVisibility(View.VISIBLE);
            layoutFace.setVisibility(View.GONE);
            showGiftView(currentRoomId, BaseGiftActivity.GiftSendType.Room, actorName);
        }
    }

    private void sendExitRoomCmd() {
        // Tells the service, through a broadcast, to leave the current room.
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.ROOM_EXIT_SEND);
        intent.putExtra("room_id", currentRoomId);
        sendBroadcast(intent);
    }

    private void sendVideoSmsData(byte chatCategory, String content, long connectId) {
        // The id ties this outgoing broadcast to the local row index returned by addSmsData.
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.ROOM_CHAT_SEND);
        intent.putExtra("room_id", currentRoomId);
        intent.putExtra("id", connectId);
        intent.putExtra("type", chatCategory);
        intent.putExtra("content", content);
        sendBroadcast(intent);
        refreshView();
    }


    // █████████████████████████████████████████████████████████████████████
    // ████████████████████████████ Receiver ████████████████████████████████
    // █████████████████████████████████████████████████████████████████████

    private void registerDataReceiver() {
        // The filter includes ACTION_HEADSET_PLUG, which Android delivers as a sticky broadcast,
        // so the last headset state arrives right after registering and sets earState through its
        // "state" extra.
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.ROOM_GIFT_SEND_STATUS);
        filter.addAction(Consts.Action.ROOM_GIFT_SMS);
        filter.addAction(Consts.Action.TCP_SEND_FAIL);
        filter.addAction(Consts.Action.TCP_NET_ERROR);
        filter.addAction(Consts.Action.ROOM_SMS);
        filter.addAction(Consts.Action.ROOM_INFO);
        filter.addAction(Consts.Action.ROOM_KICK_OUT);
        filter.addAction(Consts.Action.USER_INFO);
        filter.addAction(Consts.Action.ADD_FRIENDS);
        filter.addAction(Consts.Action.SHARE_OF_USER);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }

    /**
     * An empty url is ignored. A gift already in the cache plays at once; otherwise the loader
     * fetches it, and the callback plays it from the cache.
     */
    private void playGiftView(String giftUrl, int totalPrice) {
        if (!StringUtils.isEmpty(giftUrl)) {
            if (!playLocalGift(giftUrl, totalPrice, false)) {
                ImageLoader.instance().loadImageAsyn(giftUrl,
                        0, getImageCallback(giftUrl, totalPrice));
            }
        }
    }

    /**
     * Picks the large view when totalPrice is above 1000 (1001 goes large, 1000 goes small).
     * Returns false when the cache file is missing. When the call comes from the loader callback,
     * it also posts GIFT_NUM_HANDLER_ID so the queue keeps moving even though nothing played.
     */
    private boolean playLocalGift(String giftUrl, int totalPrice, boolean playGiftInList) {
        boolean result = true;
        File giftLocalUrlFile = FileManager2.getCacheImageFile(giftUrl);
        if (giftLocalUrlFile.exists()) {
            if (totalPrice > 1000) {
                gifView.playJifImage(giftLocalUrlFile.toString(), 3, true);
            } else {
                giftSmallView.playJifImage(giftLocalUrlFile.toString(), 3, true);
            }
        } else {
            result = false;
            if (playGiftInList) {
                handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);
            }
        }
        return result;
    }

    /**
     * Only the cached file is played; the bitmap handed to the callback is not used and is
     * recycled.
     */
    private ImageLoader.ImageCallback getImageCallback(final String giftUrl, final int totalPrice) {
        return new ImageLoader.ImageCallback() {
            @Override
            public void loadImage(String imgUrl, Bitmap background) {
                playLocalGift(giftUrl, totalPrice, true);
                if (background != null && !background.isRecycled()) {
                    background.recycle();
                }
            }
        };
    }

    /**
     * Resource-id tips show briefly, while text tips use the long duration.
     */
    private void showTip(int textId) {
        Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
    }

    private void showTip(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Confirming sends the exit command, then finishes; cancelling only closes the dialog.
     */
    private void exitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.progress_tip)
                .setMessage(R.string.room_exit)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendExitRoomCmd();
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .create()
                .show();
    }

    // ████████████████████████████████████████████████████████████████████
    // ███████████████████████████████ Title menu ████████████████████████
    // ████████████████████████████████████████████████████████████████████

    /**
     * Title menu
     */
    public void onTitleMenuClick(View view) {
        // Toggles the title menu; it is closed and set to null when showing, otherwise a new
        // window is built.
        if (isPopupWindowShow()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            createPopupWindow();
        }
    }

    private boolean isPopupWindowShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Each opening builds a new PopupWindow around the shared contentView and re-binds every
     * button. The window is not focusable, so the activity keeps key input, and its own touch
     * handlers close the menu.
     */
    private void createPopupWindow() {
        popupWindow = new PopupWindow(
                findViewById(R.id.mainLayout),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(layoutTitleBar);
        //The member
        Button btnMember = (Button) contentView.findViewById(R.id.btnParticipant);
        btnMember.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                toChannelMemberList();
            }
        });
        //Clear the chat record
        Button btnCls = (Button) contentView.findViewById(R.id.btnCls);
        btnCls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                cls();
            }
        });
        // The room's actor gets a room-settings action; anyone else gets the friend action from
        // isFriend.
        if (roomInfo.getActorId() == PacketDigest.instance().getUserId()) {
            btnSetting.setText(R.string.room_setting);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    toSettinRoom();
                }
            });
        } else {
            isFriend();
        }
        // exit room
        Button btnLogout = (Button) contentView.findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                exitDialog();
            }
        });
    }

    private void toChannelMemberList() {
        Intent intent = new Intent(this, RoomMemberActivity.class);
        intent.putExtra("room_id", currentRoomId);
        startActivity(intent);
    }

    /**
     * Empties only the chat rows; the room description header stays in the list.
     */
    private void cls() {
        data.clear();
        textAdapter.notifyDataSetChanged();
    }

    private void toSettinRoom() {
        Intent intent = new Intent(this, RoomInfoSettingActivity.class);
        intent.putExtra("room_id", currentRoomId);
        startActivity(intent);
    }


    /**
     * Both branches show the same label and differ only in the click action: a tip when the actor
     * is already a friend, or an add request otherwise.
     */
    private void isFriend() {
        if (friendData.isFriend(actorId)) {
            btnSetting.setVisibility(View.VISIBLE);
            btnSetting.setText(R.string.friend_attention);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    showTip("对方已经是您的好友了！");
                }
            });
        } else {
            btnSetting.setVisibility(View.VISIBLE);
            btnSetting.setText(R.string.friend_attention);
            btnSetting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    addAttention();
                }
            });
        }
    }


    /**
     * Shows the progress dialog and sends the request; the ADD_FRIENDS reply is handled in
     * addFriendResult, and any received broadcast closes the dialog.
     */
    private void addAttention() {
        createProgressDialog();
        ShareOperate.sendAddAttentionCmd(this, actorId);
    }

    /**
     * Safe to call when no menu is open; it only acts on a window that is showing.
     */
    private void dismiss() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void inputGone() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtContent.getWindowToken(), 0);
    }

    /**
     * Hides both panels whenever either one is visible.
     */
    private void faceGiftGone() {
        if (layoutFace.getVisibility() == View.VISIBLE || layoutSupport.getVisibility() == View.VISIBLE) {
            layoutFace.setVisibility(View.GONE);
            layoutSupport.setVisibility(View.GONE);
        }
    }

    public void onReturnBtnClick(View view) {
        exitDialog();
    }

    /**
     * Handles touches that no child view consumed: it closes the menu and the keyboard but leaves
     * the panels as they are.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        inputGone();
        return super.onTouchEvent(event);
    }

    /**
     * Returns false so the touched list, video or title bar still handles the event normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        inputGone();
        faceGiftGone();
        return false;
    }

    /**
     * Back and home both go to the exit dialog. Only the first key event opens it, since held-key
     * repeats have a nonzero count, but every event is consumed so the screen never closes
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (event.getRepeatCount() == 0) {
                onReturnBtnClick(null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty; the base class requires this override.
     */
    @Override
    public void getPicturePath(String pictruePath, int type, int requestCode) {
    }

    // ████████████████████████████████████████████████████████████████████
    //    █████████████████████████████ Anchor photo ███████████████████
    // ████████████████████████████████████████████████████████████████████

    private void setDrawable(final String imgUrl, final int resId, final int maxNumOfPixels) {
        // Tags the view with the url so a late loader callback for an older url is ignored.
        if (StringUtils.isEmpty(imgUrl)) {
            imgAnchorPhoto.setImageResource(resId);
        } else {
            imgAnchorPhoto.setTag(imgUrl);
            // A non-null result means the loader already has the bitmap, so it is placed now;
            // otherwise the default picture shows until the callback fires.
            Bitmap background = ImageLoader.instance().loadImageAsyn(imgUrl, maxNumOfPixels, getImagesCallback(imgAnchorPhoto, resId));
            if (background == null) {
                imgAnchorPhoto.setImageResource(resId);
            } else {
                int frameHeight = imgAnchorPhoto.getMeasuredHeight();
                int frameWidth = imgAnchorPhoto.getMeasuredWidth();
                // Before layout the view has no size, so the empty background is shown, and the
                // method returns without animating.
                if (frameHeight == 0 || frameWidth == 0) {
                    imgAnchorPhoto.setImageResource(R.drawable.room_empty_bg);
                    return;
                }
                int width = background.getWidth();
                int height = background.getHeight();
                // Crops from the top so the bitmap matches the frame's aspect ratio. For example,
                // a 400x600 bitmap in a 200x200 frame gives h = 400 * 200 / 200 = 400, so a
                // 400x400 top square is shown; h is clamped between 1 and the bitmap height.
                if (frameHeight * width != frameWidth * height) {
                    int w = width;
                    int h = (int) ((float) (w * frameHeight) / frameWidth);
                    if (h < 1) h = 1;
                    if (h > height) h = height;
                    Bitmap bmp = Bitmap.createBitmap(background, 0, 0, w, h, null, true);
                    imgAnchorPhoto.setImageBitmap(bmp);
                } else {
                    imgAnchorPhoto.setImageBitmap(background);
                }
            }
            imgAnchorPhoto.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_in));
        }
    }

    /**
     * Applies the bitmap only if the view's tag still equals the loaded url; a null bitmap falls
     * back to the default resource.
     */
    private ImageLoader.ImageCallback getImagesCallback(final ImageView imageView, final int resId) {
        return new ImageLoader.ImageCallback() {
            @Override
            public void loadImage(String imgUrl, Bitmap bitmap) {
                if (imageView == null) {
                    return;
                }
                if (imgUrl.equals(imageView.getTag().toString())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(resId);
                    }
                }
            }
        };
    }

    // █████████████████████████████████████████████████████████████████████
    // ████████████████████████████ Inner class █████████████████████████████
    // █████████████████████████████████████████████████████████████████████

    /**
     * Handler
     */
    private static class MHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep a finished activity alive; messages
         * that arrive after it is collected are dropped.
         */
        WeakReference<RoomVideoActivity> outerClass;

        MHandler(RoomVideoActivity activity) {
            outerClass = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RoomVideoActivity act = outerClass.get();
            if (act != null) {
                // Restarts playback only on a real change. For example, going from status 2 to 1
                // with a url gives wasPlaying false and changed true, so startPlay begins the
                // stream. The same status and the same url leave the stream running. A null url
                // keeps the old one.
                if (msg.what == ROOM_INFO_HANDLER_ID) {
                    byte status = (byte) msg.arg1;
                    String url = (String) msg.obj;
                    boolean wasPlaying = act.actStatus == 1 && StringUtils.isNotEmpty(act.liveUrl);
                    boolean changed = status != act.actStatus
                            || (url != null && !url.equals(act.liveUrl));
                    act.actStatus = status;
                    if (url != null) {
                        act.liveUrl = url;
                    }
                    act.showRoomInfo();
                    if (changed) {
                        if (wasPlaying) {
                            RoomVideoHandler.instance().stopRoomVideo();
                        }
                        act.startPlay();
                    }
                } else if (msg.what == GIFT_NUM_HANDLER_ID) {
                    // While either view is still animating, nothing is taken from the queue; that
                    // view's played callback posts this message again.
                    if (!(act.gifView.isPlaying() || act.giftSmallView.isPlaying())) {
                        Intent intent = act.getGiftFromList();
                        if (null != intent) {
                            String name = intent.getStringExtra("name");
                            String content = intent.getStringExtra("content");
                            int userid = intent.getIntExtra("user_id", 0);
                            // Adds a gift line with category 8, so the input box is not cleared.
                            act.addSmsData(CommonUtil.displayName(name, userid), userid, (byte) 8, content);
                            String giftUrl = intent
                                    .getStringExtra("picture_url");
                            int totalPrice = intent.getIntExtra("price", 0);
                            act.playGiftView(giftUrl, totalPrice);
                        }
                    }
                } else if (msg.what == ROOM_SMS_RECEIVE_HANDLER_ID) {
                    act.refreshView();
                } else if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
                    act.cancelProgressDialog();
                } else if (msg.what == FRIEND_ADD_SUCCESS_HANDLER_ID) {
                    act.isFriend();
                } else if (msg.what == ROOM_SHARE_UPDATE_HANDLER_ID) {
                    act.showShare(false);
                }
            }
        }
    }

    /**
     * Data receiver
     */
    class DataReceiver extends BroadcastReceiver {

        /**
         * A broadcast without room_id reads as room 0.
         */
        private boolean isCurrentRoomId(Intent intent) {
            int roomId = intent.getIntExtra("room_id", 0);
            return currentRoomId == roomId;
        }

        private boolean isNotCurrentRoomId(Intent intent) {
            return !isCurrentRoomId(intent);
        }

        /**
         * A context-registered receiver without a scheduler handler runs on the main thread, so
         * the row is appended here, and the posted message then refreshes the list.
         */
        private void receiveMsg(Intent intent) {
            if (isNotCurrentRoomId(intent)) {
                return;
            }
            int dUserId = intent.getIntExtra("user_id", 0);
            String content = intent.getStringExtra("content");
            String messageUsername = intent.getStringExtra("message_srcname");
            refreshData(dUserId, content, messageUsername);
            Message msg = new Message();
            msg.what = ROOM_SMS_RECEIVE_HANDLER_ID;
            handler.sendMessage(msg);
        }

        /**
         * Applies the same 100-row cap as addSmsData but does not notify the adapter; the
         * handler's refreshView does that.
         */
        private void refreshData(int dUserId, String content, String name) {
            RoomChat roomChat = new RoomChat();
            roomChat.setUserId(dUserId);
            roomChat.setContent(content);
            roomChat.setName(name);
            data.add(roomChat);
            if (data.size() > 100) {
                data.remove(0);
            }
        }

        /**
         * Gift broadcasts are queued without a room check, then the handler is poked to start one
         * if both views are idle.
         */
        private void receiveGiftMsg(Intent intent) {
            addGiftToList(intent);
            handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);
        }

        /**
         * Closes the gift panel whatever the outcome. A missing status reads as 0 and shows the
         * failure tip. Status 1 looks up the stored gift by id, plays it, and adds a local chat
         * line with the gift count, unit name and quoted gift name.
         */
        private void giftSendStatus(Intent intent) {
            layoutSupport.setVisibility(View.GONE);
            byte giftState = intent.getByteExtra(
                    "status",
                    (byte) 0
            );
            switch (giftState) {
                case 0:
                    showTip(R.string.send_gift_fail);
                    break;
                case 1:
                    showTip(R.string.send_gift_success);
                    startSupportBell();
                    String giftId = intent.getStringExtra("id");
                    GiftStatusInfo giftStatusInfo = giftStatusData.getGiftStatus(giftId);
                    playGiftView(giftStatusInfo.getGiftUrl(), giftStatusInfo.getGiftTotalprice());
                    String context = "给活动供养了" + giftStatusInfo.getGiftNum()
                            + CommonUtil.displayGiftUnitName(giftStatusInfo.getGiftUnit())
                            + "\"" + giftStatusInfo.getGiftName() + "\"";
                    addSmsData(getString(R.string.me), PacketDigest.instance().getUserId(),
                            (byte) 8, context);
                    break;
                case 2:
                    showTip(R.string.gift_not_exits);
                    break;
                case 3:
                    showTip(R.string.user_not_exits);
                    break;
                case 4:
                    showMoneyNotEnoughDialog();
                    break;
                case 5:
                    showTip(R.string.not_gifts);
                    break;
                default:
                    break;
            }
        }

        /**
         * Shows the name from the broadcast together with the kick-out text, then closes the
         * screen.
         */
        private void kickOut(Intent intent) {
            if (isNotCurrentRoomId(intent)) {
                return;
            }
            String userName = intent.getStringExtra("name");
            showTip(userName + getString(R.string.room_kick_out));
            finish();
        }

        /**
         * Uses a per-actor counter and timestamp from Config. On success the count goes up by one;
         * if the last success was within 1000 * 60 * 60 * 24 = 86400000 ms and the new count
         * exceeds 3, only the limit tip shows and nothing is saved. For example, a stored 3 with
         * the last success two hours ago becomes 4, which exceeds 3. The count is not reset here.
         */
        private void addFriendResult(Intent intent) {
            int friendAddNum = Config.Global.getFriendAddNum(RoomVideoActivity.this, actorId);
            long friendAddLastestTime = Config.Global.getFriendAddLastestTime(RoomVideoActivity.this, actorId);
            byte result = intent.getByteExtra("status", (byte) 0);
            switch (result) {
                case 0:
                    showTip(R.string.apply_add_friend_fail);
                    break;
                case 1:
                    friendAddNum++;
                    if (System.currentTimeMillis() - friendAddLastestTime < 1000 * 60 * 60
                            * 24
                            && friendAddNum > 3) {
                        showTip(R.string.apply_add_friend_num_fail);
                        break;
                    }
                    showTip(R.string.apply_add_friend_success);
                    Config.Global.setFriendAddNum(RoomVideoActivity.this, actorId, friendAddNum);
                    Config.Global.setFriendAddLastestTime(RoomVideoActivity.this,
                            actorId,
                            System.currentTimeMillis()
                    );
                    break;
                case 2:
                    showTip(R.string.user_not_exits);
                    break;
            }
        }

        /**
         * Every broadcast first posts a dialog cancel, then goes to the branch for its action;
         * network error and send failure show a tip and finish.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
            String action = intent.getAction();
            if (action.equals(Consts.Action.TCP_NET_ERROR)
                    || action.equals(Consts.Action.TCP_SEND_FAIL)) {
                showTip(R.string.net_error);
                finish();
            } else if (action.equals(Consts.Action.ROOM_SMS)) {
                receiveMsg(intent);
            } else if (action.equals(Consts.Action.ROOM_GIFT_SEND_STATUS)) {
                giftSendStatus(intent);
            } else if (action.equals(Consts.Action.ROOM_INFO)) {
                // Hands the new status and url to the handler, which compares them with the
                // current values before restarting playback.
                if (isCurrentRoomId(intent)) {
                    Message msg = Message.obtain();
                    msg.what = ROOM_INFO_HANDLER_ID;
                    msg.arg1 = intent.getByteExtra("act_status", (byte) 0);
                    msg.obj = intent.getStringExtra("stream_url_live");
                    handler.sendMessage(msg);
                }
            } else if (action.equals(Consts.Action.ADD_FRIENDS)) {
                addFriendResult(intent);
            } else if (action.equals(Consts.Action.ROOM_GIFT_SMS)) {
                receiveGiftMsg(intent);
            } else if (action.equals(Consts.Action.ROOM_KICK_OUT)) {
                kickOut(intent);
            } else if (action.equals(Consts.Action.USER_INFO)) {
                if (actorId == intent.getIntExtra("user_id", 0)) {
                    actorSilder();
                }
            } else if (intent.getAction().equals(Consts.Action.SHARE_OF_USER)) {
                int userIdTemp = intent.getIntExtra("user_id", 0);
                // Accepts only the first broadcast for the actor while no start id is stored and
                // no redirect has happened; each of these early returns also skips the audio step
                // at the end.
                if (shareStartId != 0) {
                    return;
                }
                if (userIdTemp != actorId) {
                    return;
                }
                if (isSyncShare) {
                    return;
                }
                if (isRedirect) {
                    return;
                }
                isSyncShare = true;
                int[] arrId = intent.getIntArrayExtra("id");
                // An empty id list still leaves isSyncShare true, so later share broadcasts are
                // ignored; only the actor name is refreshed.
                if (arrId == null || arrId.length == 0) {
                    actorSilder();
                    return;
                }
                for (int id : arrId) {
                    shareOfUserDataProvider.insert(actorId, id);
                }
                // start_id defaults to -1, which is nonzero, so even a broadcast without it blocks
                // further share handling.
                shareStartId = intent.getLongExtra("start_id", -1);
                handler.obtainMessage(ROOM_SHARE_UPDATE_HANDLER_ID).sendToTarget();
            }
            // Runs for every action that reaches this point, not only headset broadcasts; actions
            // without a "state" extra reapply the stored value.
            earState = intent.getIntExtra("state", earState);
            if (earState == 1) {
                SpeakerphoneManager.changeMobileAudio(audioManager, false);
            } else {
                SpeakerphoneManager.changeMobileAudio(audioManager, true);
            }
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so every callback and receiver
     * can post to this handler.
     */
    private Handler handler = new MHandler(this);

    /**
     * A non-static inner handler that drives the photo slideshow: each message advances photoIndex
     * with wrap-around and calls playPhotos, which schedules the next step.
     */
    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            photoIndex++;
            if (photoIndex == photos.length) {
                photoIndex = 0;
            }
            playPhotos(photoIndex);
        }

        public void sleep(long delayMillis) {
            // Removing pending what-0 messages first keeps at most one slideshow step queued.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
