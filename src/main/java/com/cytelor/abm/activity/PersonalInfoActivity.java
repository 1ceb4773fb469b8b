/*
 * Shows the signed-in user's own profile screen: avatar, name, sex, signature, two counters, a
 * grid of up to four of the user's shares, and a withdraw button for one user type. Each resume
 * calls showData, which reads the cached own record. When there is no record it shows a progress
 * dialog and asks for a sync; when the record is older than 60 seconds it asks for a sync in the
 * background and still shows the cached values. A receiver that is registered only between onStart
 * and onStop turns sync replies into MHandler messages, and those messages redraw the screen. Menu
 * taps open photo, video and share activities, and their results come back through
 * onActivityResult.
 */
package com.cytelor.abm.activity;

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
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.activity.setting.AccountBindActivity;
import com.cytelor.abm.activity.setting.PersonalInfoSettingActivity;
import com.cytelor.abm.activity.setting.SignatureActivity;
import com.cytelor.abm.activity.setting.UserSettingActivity;
import com.cytelor.abm.activity.share.PhotoChooseActivity;
import com.cytelor.abm.activity.share.ShareManagerActivity;
import com.cytelor.abm.activity.share.ShareOfUserActivity;
import com.cytelor.abm.activity.share.VideoRecordingActivity;
import com.cytelor.abm.activity.share.VideoShareActivity;
import com.cytelor.abm.adapter.PersonInfoShareGridAdapter;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.enumeration.UserTypes;
import com.cytelor.abm.data.provider.ShareOfUsreDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.ShareInfo;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseMenuActivity
{
    /**
     * Message codes that the receiver posts and MHandler turns into calls on the activity.
     */
    private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 0X01;
    private static final int PERSONAL_INFO_HANDLER = 0X02;
    private static final int MY_SHARE_UPDATE_HANDLER_ID = 0X04;
    private static final int BPUPLOAD_REFRESH_HANDLER = 0X05;
    /**
     * Number of shares to show: used as the page size for cached queries and server requests, and
     * as the most ids a share broadcast may carry.
     */
    private static final int NUM = 4;
    private MyProgressDialog progressDialog;
    private int myUserId;
    private UserInfo userInfo;
    private ImageView imgMyAvatar;
    private ImageView imgMySex;
    private TextView txtMyName;
    private TextView txtMeritValue;
    private TextView txtMeritMoney;
    private TextView txtMySignature;
    private ImageView imgLine;
    private RelativeLayout layoutRealize;
    private GridView gridRealize;
    private DataReceiver dataReceiver;
    private UserDataProvider userData;
    private PersonInfoShareGridAdapter shareAdapter;
    private Button btnWithdraw;
    /**
     * Stays 0 until a share reply for this user is accepted, then takes the reply's start_id,
     * which stops the receiver from handling later share replies for this activity instance.
     */
    private long startId = 0;
    private ShareOfUsreDataProvider myShareData;
    private List<ShareInfo> shareList;
    /**
     * Request codes; onActivityResult uses them to tell camera, gallery and preview results apart.
     */
    private static final int GET_CAMERA_IMAGE = 1;
    private static final int GET_FILE_IMAGE = 2;
    private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;
    /**
     * Tells previewPicture which path to pass: localImageName when true, the shared temp photo
     * path when false.
     */
    private boolean isLocalImage;
    private String localImageName;
    /**
     * Created in a field initializer, so its messages run on the thread that builds the activity.
     */
    private Handler handler = new MHandler(this);

    /**
     * Holds the activity through a weak reference so that queued messages do not keep a closed
     * screen in memory; messages that arrive after the activity has been collected are dropped.
     */
    private static class MHandler extends Handler
    {
        
        WeakReference<PersonalInfoActivity> outerClass;

        MHandler(PersonalInfoActivity activity)
        {
            outerClass = new WeakReference<PersonalInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PersonalInfoActivity act = outerClass.get();
            if (act != null)
            {
                if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID)
                {
                    act.progressDialogCancel();
                }
                else if (msg.what == PERSONAL_INFO_HANDLER)
                {
                    act.showData();
                }
                else if (msg.what == MY_SHARE_UPDATE_HANDLER_ID)
                {
                    act.refreshShareData();
                }
                else if (msg.what == BPUPLOAD_REFRESH_HANDLER)
                {
                    act.setNewSettngs();
                }

            }
        }
    }

    /**
     * Views and providers are set up before super.onCreate, so they already exist when onResume
     * calls showData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setTheme(R.style.theme_1);
        setContentView(R.layout.personal_info_activity);
        findviews();
        initCommon();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        setCurrentActivity(12);
        // The cached record is re-read on every resume, because broadcasts sent while the screen
        // was stopped are never received.
        showData();
        setNewSettngs();
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        // Registering in onStart and removing in onStop pairs each registration with exactly one
        // unregistration.
        registerDataReceiver();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        unregisterDataReceiver();
        super.onStop();
    }

    /**
     * 获取控件
     */
    private void findviews()
    {
        imgMyAvatar = (ImageView) findViewById(R.id.imgAvatar);
        txtMyName = (TextView) findViewById(R.id.txtName);
        imgMySex = (ImageView) findViewById(R.id.imgSex);
        txtMeritValue = (TextView) findViewById(R.id.txtMeritValue);
        txtMeritMoney = (TextView) findViewById(R.id.txtMeritMoney);
        txtMySignature = (TextView) findViewById(R.id.txtSignature);
        imgLine = (ImageView) findViewById(R.id.imgLine);
        layoutRealize = (RelativeLayout) findViewById(R.id.layoutRealize);
        gridRealize = (GridView) findViewById(R.id.gridRealize);
        btnWithdraw = (Button) findViewById(R.id.btnWithdraw);
    }

    private void initCommon()
    {
        menu = BottomMenus.Me;
        // The id is read once. All later cache queries and every user_id check in the receiver
        // compare against this value.
        myUserId = PacketDigest.instance().getUserId();
        userData = new UserDataProvider(this);
        shareAdapter = new PersonInfoShareGridAdapter(PersonalInfoActivity.this);
        myShareData = new ShareOfUsreDataProvider(PersonalInfoActivity.this);
    }

    /**
     * Reuses one dialog. The first call fixes the 30000 ms timeout and its timeout text, so on
     * later calls timeoutId is ignored and only the message changes.
     */
    private void creatProgressDialog(int msgId, int timeoutId)
    {
        if (progressDialog == null)
        {
            progressDialog = new MyProgressDialog(this, 30000,
                    this.getString(timeoutId), this.getString(R.string.progress_tip), this.getString(msgId));
        }
        else
        {
            progressDialog.setMessage(getString(msgId));
        }
        progressDialog.show();
    }

    private void progressDialogCancel()
    {
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }
    }

    /**
     * Does nothing when CommonUtil.isNotUserId rejects the id. Example: a record last synced 90000
     * ms ago gives last = 90000, which is over 60000, so a sync is requested and the cached values
     * are still drawn; at exactly 60000 no sync is sent.
     */
    private void showData()
    {
        if (!CommonUtil.isNotUserId(myUserId))
        {
            userInfo = userData.getOwnInfo(myUserId);
            // With no cached record nothing is drawn; the screen fills in only when a USER_INFO
            // broadcast for this id makes MHandler call showData again.
            if (userInfo == null)
            {
                creatProgressDialog(R.string.get_myinfo, R.string.myinfo_load_fail);
                ShareOperate.ownInfoSync(PersonalInfoActivity.this);
            }
            else
            {
                long last = System.currentTimeMillis() - userInfo.getLastSyncTime();
                if (last > 60000)
                {
                    ShareOperate.ownInfoSync(PersonalInfoActivity.this);
                }
                showMyInfo();
            }
        }
    }

    /**
     * Requires a non-null userInfo, since every show method it calls reads from it.
     */
    private void showMyInfo()
    {
        showAvatar();
        showMyNameOrId();
        showUserType();
        showMySex();
        showMySignature();
        showMeritValueAndMeritMoney();
        showShare();
    }

    // 显示头像
    public void showAvatar()
    {
        ImageLoader.instance().showImageAsyn(imgMyAvatar, userInfo.getAvatar(),
                BitmapManager.getPersonalAvatar(PersonalInfoActivity.this), 25600);
        // A new listener replaces the old one each time the profile is redrawn, so repeated
        // refreshes do not stack clicks.
        imgMyAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(PersonalInfoActivity.this,
                        PersonalInfoSettingActivity.class));
            }
        });
    }

    private void showUserType()
    {
        // Any user type other than Master hides the button, so it takes no space in the layout.
        if (userInfo.getUserType() != UserTypes.Master.getValue())
        {
            btnWithdraw.setVisibility(View.GONE);
        }
        else
        {
            btnWithdraw.setVisibility(View.VISIBLE);
            btnWithdraw.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showWithdrawDialog();
                }
            });
        }
    }

    private void showMyNameOrId()
    {
        String myNameOrId;
        myNameOrId = CommonUtil.displayName(userInfo);
        txtMyName.setText(myNameOrId);
    }

    private void showMySex()
    {
        // Any value other than Male, including an unset one, shows the female image.
        if (userInfo.getSex() == SexTypes.Male.getValue())
        {
            imgMySex.setBackgroundResource(R.drawable.male_img);
        }
        else
        {
            imgMySex.setBackgroundResource(R.drawable.female_img);
        }
    }

    private void showMySignature()
    {
        String signature;
        signature = userInfo.getSignature();
        // An empty signature hides the view entirely instead of showing a blank line.
        if (StringUtils.isEmpty(signature))
        {
            txtMySignature.setVisibility(View.GONE);
        }
        else
        {
            txtMySignature.setVisibility(View.VISIBLE);
            txtMySignature.setText(signature);
        }
    }

    private void showMeritValueAndMeritMoney()
    {
        int money = userInfo.getCoin();
        int exp = userInfo.getExp();
        txtMeritMoney.setText(String.valueOf(money));
        txtMeritValue.setText(String.valueOf(exp));
    }

    /**
     * Shows cached shares at once and sets the section's visibility from the cached count, then
     * asks the server for the first page. The reply arrives later as a SHARE_OF_USER broadcast.
     */
    private void showShare()
    {
        gridRealize.setAdapter(shareAdapter);
        shareList = myShareData.find(myUserId, NUM, 0);
        // A null list counts as 0, which hides both the share section and its divider line.
        shareStatus(shareList != null ? shareList.size() : 0);

        bindShareViews();
        ShareOperate.sendShareOfUserCmd(PersonalInfoActivity.this, myUserId, 0, NUM);
    }

    private void bindShareViews()
    {
        shareAdapter.setData(shareList);
        shareAdapter.notifyDataSetChanged();
    }

    private void shareStatus(int num)
    {
        if (num < 1)
        {
            layoutRealize.setVisibility(View.GONE);
            imgLine.setVisibility(View.GONE);
        }
        else
        {
            layoutRealize.setVisibility(View.VISIBLE);
            imgLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the cache after the receiver has inserted ids. Visibility is not changed here
     * because the receiver already set it.
     */
    private void refreshShareData()
    {
        shareList = myShareData.find(myUserId, NUM, 0);
        bindShareViews();
    }

    class DataReceiver extends BroadcastReceiver
    {
        private boolean isNotCurrentUserId(Intent intent)
        {
            return !isCurrentUserId(intent);
        }

        private boolean isCurrentUserId(Intent intent)
        {
            // A missing user_id extra reads as 0, so it matches only when myUserId is also 0.
            return intent.getIntExtra("user_id", 0) == myUserId;
        }

        private void userInfoRefresh(Intent intent)
        {
            if (isNotCurrentUserId(intent))
            {
                return;
            }

            handler.sendEmptyMessage(PERSONAL_INFO_HANDLER);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Every broadcast this receiver gets, of any of its actions, first cancels the
            // progress dialog.
            handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
            if (intent.getAction().equals(Consts.Action.USER_INFO))
            {
                userInfoRefresh(intent);
            }
            else if (intent.getAction().equals(Consts.Action.SHARE_OF_USER))
            {
                int userIdTemp = intent.getIntExtra("user_id", 0);
                // Only the first share reply for this user is handled; after startId is set, later
                // replies are ignored.
                if (startId == 0)
                {
                    if (userIdTemp == myUserId)
                    {

                        int[] arrId = intent.getIntArrayExtra("id");
                        // Example: a reply with 5 ids is dropped whole, and startId stays 0, so a
                        // later reply can still be accepted.
                        if (arrId != null && arrId.length > NUM)
                        {
                            return;
                        }
                        if (arrId != null && arrId.length > 0)
                        {
                            if (startId == 0)
                            {
                                for (int id : arrId)
                                {
                                    myShareData.insert(myUserId, id);
                                }
                            }
                            // Visibility is set right here; onReceive of a receiver registered
                            // without a handler runs on the main thread.
                            shareStatus(arrId.length);
                        }
                        // A missing start_id gives -1, which still blocks later replies; only a
                        // start_id of 0 leaves them open.
                        startId = intent.getLongExtra("start_id", -1);
                        // Posted even when the id array is null or empty, so the grid is always
                        // re-read from the cache.
                        handler.obtainMessage(MY_SHARE_UPDATE_HANDLER_ID).sendToTarget();
                    }
                }
            }
            else if (intent.getAction().equals(Consts.Action.BPUPLOAD_UPDATE))
            {
                handler.sendEmptyMessage(BPUPLOAD_REFRESH_HANDLER);
            }

        }
    }

    /**
     * Each onStart builds a new receiver; unregisterDataReceiver removes the newest one.
     */
    private void registerDataReceiver()
    {
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.USER_INFO);
        filter.addAction(Consts.Action.SHARE_OF_USER);
        filter.addAction(Consts.Action.BPUPLOAD_UPDATE);
        registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver()
    {
        unregisterReceiver(dataReceiver);
    }

    // //////////////////////////////////////////
    // OnClick

    public void onSignatureClick(View view)
    {
        startActivity(new Intent(this, SignatureActivity.class));
    }

    public void onAccountBindClick(View view)
    {
        startActivity(new Intent(this, AccountBindActivity.class));
    }

    /**
     * When no record is loaded yet, settings are not opened. Instead the dialog is restarted and a
     * sync is requested, and the user has to tap again once the data arrives.
     */
    public void onSettingClick(View view)
    {
        if (userInfo == null)
        {
            // Cancelling first closes a dialog that may already be showing before the reused
            // dialog is shown again.
            progressDialogCancel();
            creatProgressDialog(R.string.get_myinfo, R.string.myinfo_load_fail);
            ShareOperate.ownInfoSync(PersonalInfoActivity.this);
        }
        else
        {
            startActivity(new Intent(this, UserSettingActivity.class));
        }

    }

    public void onRechargeClick(View view)
    {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    public void onPublishRealizeClick(View view)
    {
        createAlertDialog();
    }

    public void onMoreRealizeClick(View view)
    {
        Intent intent = new Intent(PersonalInfoActivity.this, ShareOfUserActivity.class);
        intent.putExtra("user_id", myUserId);
        startActivity(intent);
    }

    public void onRealizeManagerBtnClick(View view)
    {
        startActivity(new Intent(this, ShareManagerActivity.class));
    }

    @Override
    protected void onDestroy()
    {
        progressDialogCancel();
        super.onDestroy();
    }

    private void setNewSettngs()
    {
    }

    private void createAlertDialog()
    {
        String[] items = {"拍摄照片", "手机相册", "录制视频"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Index 0 takes a camera photo, 1 opens PhotoChooseActivity, and 2 opens
                // VideoRecordingActivity, in the order of items; the negative button has no
                // listener and only closes the dialog.
                switch (which)
                {
                    case 0:
                        onTakePhotoClick();
                        break;
                    case 1:
                        startActivity(new Intent(PersonalInfoActivity.this,
                                PhotoChooseActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(PersonalInfoActivity.this,
                                VideoRecordingActivity.class));
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    private void onTakePhotoClick()
    {
        File fileTmp = new File(FileManager.getSharePhotoTmpPath());
        // Parent folders are created first so the camera app has a folder to write EXTRA_OUTPUT
        // into.
        fileTmp.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileTmp));
        startActivityForResult(intent, GET_CAMERA_IMAGE);
    }

    /**
     * Opens the picture screen for either the gallery URI or the camera temp file; its result
     * returns under RETURN_SHARE_VIDEO_ACTIVITY and is passed to returnShareContent.
     */
    public void previewPicture()
    {
        Intent i = new Intent(PersonalInfoActivity.this, PictureHandleActivity.class);
        i.putExtra("entry", 1);
        i.putExtra("picture_path",
                isLocalImage ? localImageName : FileManager.getSharePhotoTmpPath());
        i.putExtra("picture_type", isLocalImage);
        i.putExtra("flag", true);
        startActivityForResult(i, RETURN_SHARE_VIDEO_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Result code 0 is Activity.RESULT_CANCELED, so cancelled results are ignored completely,
        // and super is not called for them either.
        if (resultCode != 0)
        {
            try
            {
                if (requestCode == GET_CAMERA_IMAGE)
                {
                    this.isLocalImage = false;
                    previewPicture();
                }
                else if (requestCode == GET_FILE_IMAGE)
                {
                    // A gallery result without a URI is ignored. Otherwise the URI string is
                    // stored in place of a file path.
                    if ((intent == null) || (intent.getData() == null))
                    {
                        return;
                    }
                    this.localImageName = intent.getData().toString();
                    this.isLocalImage = true;
                    previewPicture();
                }
                else if (requestCode == RETURN_SHARE_VIDEO_ACTIVITY)
                {
                    returnShareContent(intent);
                }
            }
            catch (Exception e)
            {
                // Any exception from the branches above is only logged with its message; no branch
                // is retried.
                LogUtil.e("set avatar:" + e.getMessage());
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void returnShareContent(Intent intent)
    {
        // An empty or missing picture_url opens nothing. Otherwise the URL is mapped to its cached
        // file, whose path is passed on as a one-item selphotos list.
        String pictureUrl = intent.getStringExtra("picture_url");
        if (!StringUtils.isEmpty(pictureUrl))
        {
            Intent i = new Intent(this, VideoShareActivity.class);
            ArrayList<String> images = new ArrayList<String>();
            File file = FileManager2.getCacheImageFile(pictureUrl);
            images.add(file.getAbsolutePath());
            i.putStringArrayListExtra("selphotos", images);
            i.putExtra("type", (byte) 1);
            i.putExtra("time", 0);
            startActivity(i);
        }
    }
    
    /**
     * The positive button starts ACTION_CALL with a fixed tel: number; the negative button's
     * listener is empty, so it only closes the dialog.
     */
    private void showWithdrawDialog()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.withdraw_dialog_view, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.progress_tip).setView(view)
                .setPositiveButton("拨号", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:055500000000"));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.know, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                    }
                }).create().show();
    }

}
