/*
 * Drives the personal tab: the signed-in user's avatar, name, gender and id, the unread message,
 * notice and order badges, and a scrolling membership-expiry notice. Local providers are read in
 * onResume and onStart. Two broadcast receivers, registered in onStart and removed in onStop,
 * deliver later results. User-info and message-count broadcasts are turned into codes for
 * MHandler, which calls showData or showCount. Company-refresh and notice-sync broadcasts update
 * views inside DataReceiver itself. Outgoing requests go through ShareOperate and a command
 * broadcast to the service action.
 */
package com.cytelor.abm.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zxing.activity.CaptureActivity;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.UserInfoActivity;
import com.cytelor.abm.activity.base.BaseMenuActivity;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.enumeration.SexTypes;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.data.provider.MsgDataProvider;
import com.cytelor.abm.data.provider.NoticeMessageDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.packet.server.RefreshCompanyRspMsg.RefreshStatuses;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.pojo.NoticeMessage;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.service.BottomMenus;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.Consts.Action;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MarqueeFactory;
import com.cytelor.abm.widget.MarqueeView;
import com.cytelor.abm.widget.MyProgressDialog;
import com.cytelor.abm.widget.NoticeMF;
import com.cytelor.util.GetAlertDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class MyInfoXXActivity extends BaseMenuActivity implements OnClickListener {
    private UserInfo userInfo;
    private int myUserId;
    private UserDataProvider userData;

    // update info passed in by the launching intent
    private boolean mustUpdate;
    private String version;
    private String installurl;
    private String description;

    private ImageView imgMyAvatar;
    private TextView txtMyName;
    private ImageView imgMySex;
    private TextView xxNum;
    private TextView xxUserName;
    private ImageView imgRefresh;
    private TextView txtNewMsg;

    /**
     * Badges for unread notices and unread orders. Both are filled from notice-sync data and
     * hidden when nothing is unread.
     */
    private TextView newNotice, newIndent;

    /**
     * What codes MHandler dispatches: NEWS_COUNT redraws the message badge, PERSONAL_INFO_HANDLER
     * redraws the profile, and CANCLEL_PROGRESSDIALOG_HANDLER_ID closes the loading dialog.
     */
    private static final int NEWS_COUNT = 0;
    private static final int PERSONAL_INDENT_COUNT = 3;
    private static final int PERSONAL_INFO_HANDLER = 2;
    private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;

    // progress dialog
    private MyProgressDialog progressDialog;

    /**
     * Built during field initialisation, so it is bound to the thread that creates the activity.
     * It keeps only a weak reference back to this activity.
     */
    private Handler handler = new MHandler(this);
    private DataReceiver dataReceiver;
    private NewsCountReceiver newsCountReceiver;

    /**
     * Layout, view lookup, initCommon and the update check all run before super.onCreate. So
     * super.menu is already set to BottomMenus.Me, and the views exist, when the base class
     * initialises.
     */
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.theme_1);
        setContentView(R.layout.xx_my_tab);
        findviews();
        initCommon();
        getParams_2();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        setCurrentActivity(22);
        // Profile and message count are re-read each time the tab returns to the front, not only
        // when a broadcast arrives.
        showData();
        showCount();
        super.onResume();
    }

    @Override
    protected void onStart() {
        // A fresh receiver pair is created on every start. It must be matched by the unregister
        // calls in onStop, otherwise the next start would register a second pair.
        registerNewsCountReceiver();
        registerDataReceiver();
        // 刷新公告
        noticeSYN();
        // 显示未读公告数目
        showNoticeCount();
        // Flipping runs only while the activity is started and is stopped again in onStop.
        marqueeView.startFlipping();

        super.onStart();
    }

    /**
     * Reads the update extras from the launching intent. A non-empty version forwards all four
     * values to CheckUpdateActivity in a new task. Clearing version afterwards keeps the field
     * from holding the value once the check screen has been launched.
     */
    private void getParams_2() {
        mustUpdate = getIntent().getBooleanExtra("must_update", false);
        version = getIntent().getStringExtra("version");
        installurl = getIntent().getStringExtra("installurl");
        description = getIntent().getStringExtra("description");
        if (version != null && !version.isEmpty()) {
            Intent intent = new Intent(MyInfoXXActivity.this, CheckUpdateActivity.class);
            intent.putExtra("must_update", mustUpdate);
            intent.putExtra("version", version);
            intent.putExtra("installurl", installurl);
            intent.putExtra("description", description);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            version = null;
        }
    }


    /**
     * Requests a notice-list sync stamped with the current time. The results come back through
     * DataReceiver on the notice-sync action.
     */
    private void noticeSYN() {
        ShareOperate.noticeListSync(this, System.currentTimeMillis());
    }


    /**
     * The badge caps its text. For example, 150 unread shows "99+" and 5 shows "5". Zero hides the
     * badge and clears its text.
     */
    private void showCount() {
        MsgDataProvider messageDA = new MsgDataProvider(this);
        int newCount = messageDA.newCount();
        if (newCount != 0) {
            txtNewMsg.setVisibility(View.VISIBLE);
            if (newCount > 99) {
                txtNewMsg.setText("99+");
            } else {
                txtNewMsg.setText(newCount + "");
            }
        } else {
            txtNewMsg.setVisibility(View.GONE);
            txtNewMsg.setText("");
        }
    }

    @Override
    protected void onStop() {
        unregisterNewsCountReceiver();
        unregisterDataReceiver();

        // Mirrors onStart: both receivers are unregistered and the marquee stops, so nothing
        // updates views while the tab is hidden.
        marqueeView.stopFlipping();
        super.onStop();
    }

    private void findviews() {
        ll_effective = (LinearLayout) findViewById(R.id.ll_effective);
        marqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        newIndent = (TextView) findViewById(R.id.txtNewIdent);
        newNotice = (TextView) findViewById(R.id.txtNewNotice);

        imgMyAvatar = (ImageView) findViewById(R.id.imgAvatarXx);
        txtMyName = (TextView) findViewById(R.id.nameXX);
        imgMySex = (ImageView) findViewById(R.id.genderXx);
        xxNum = (TextView) findViewById(R.id.xxnumXx);
        txtNewMsg = (TextView) findViewById(R.id.txtNewMsg);
        xxUserName = (TextView) findViewById(R.id.xxUserName);

        imgRefresh = (ImageView) findViewById(R.id.refreshXx);
        imgRefresh.setOnClickListener(this);

        TextView setting = (TextView) findViewById(R.id.mySettingXx);
        setting.setOnClickListener(this);
        TextView randomPt = (TextView) findViewById(R.id.mem_order);
        randomPt.setOnClickListener(this);
        findViewById(R.id.myMemberXx).setOnClickListener(this);
        findViewById(R.id.myCollectXx).setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
        findViewById(R.id.tv_announcement).setOnClickListener(this);
        findViewById(R.id.qrCodeXx).setOnClickListener(this);
        findViewById(R.id.captureQRCode).setOnClickListener(this);
    }


    /**
     * datas holds the single expiry message fed to the marquee. ll_effective is the container made
     * visible only while a charged membership is within 30 days of expiry or already past it.
     */
    private MarqueeFactory<TextView, String> marqueeFactory;
    private MarqueeView marqueeView;
    private List<String> datas;
    private LinearLayout ll_effective;


    /**
     * Must run after findviews, because it writes the user id into xxNum and attaches the NoticeMF
     * factory to marqueeView.
     */
    private void initCommon() {
        noticeMessageDataProvider = new NoticeMessageDataProvider(this);
        super.menu = BottomMenus.Me;

        myUserId = PacketDigest.instance().getUserId();
        userData = new UserDataProvider(this);
        xxNum.setText(getString(R.string.xx_info_xxnum) + ": " + myUserId);
        marqueeFactory = new NoticeMF(this);
        marqueeView.setMarqueeFactory(marqueeFactory);
    }


    /**
     * The timeout parameter is a string resource id used as the dialog's timeout text, while the
     * dialog itself is given a fixed 30000. An existing dialog is reused, and only its message is
     * replaced before it is shown again.
     */
    private void creatProgressDialog(int tipId, int timeout) {
        if (progressDialog == null) {
            progressDialog =
                    new MyProgressDialog(this, 30000, getString(timeout), getString(R.string.progress_tip),
                            getString(tipId));
        } else {
            progressDialog.setMessage(getString(tipId));
        }
        progressDialog.show();
    }

    private void progressDialogCancel() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Does nothing when CommonUtil.isNotUserId rejects the id. With no cached profile it shows the
     * loading dialog and asks for a sync; the resulting broadcast closes the dialog and, for this
     * user, reaches showData again through MHandler. A cached profile is drawn at once, even when
     * a resync is also requested.
     */
    private void showData() {
        if (!CommonUtil.isNotUserId(myUserId)) {
            userInfo = userData.getOwnInfo(myUserId);
            if (userInfo == null) {
                creatProgressDialog(R.string.get_myinfo, R.string.myinfo_load_fail);
                ShareOperate.ownInfoSync(MyInfoXXActivity.this);
            } else {
                // resync own info when the cached copy is older than a minute
                if (System.currentTimeMillis() - userInfo.getLastSyncTime() > 60000L) {
                    ShareOperate.ownInfoSync(MyInfoXXActivity.this);
                }
                // power9 comes from the stored bind settings. A value of 0 sends a company-refresh
                // probe with event 0 and hides the refresh icon, and 1 shows the icon. Any other
                // value leaves the icon as it was. All of this happens only when a bound account
                // is found.
                String bindId = Config.BindId.getBindId(this);
                int power9 = Config.BindId.getPower9(this);
                if (!StringUtils.isEmpty(bindId)) {
                    BindInfoDataProvider dp = new BindInfoDataProvider(this);
                    BindInfo bindInfo = dp.findBindInfo(bindId);
                    if (bindInfo != null) {
                        xxUserName.setText("用户名: " + bindInfo.getUserName());
                        xxUserName.setVisibility(View.VISIBLE);
                        if (power9 == 0) {
                            refreshCompany((byte) 0);
                            imgRefresh.setVisibility(View.GONE);
                        } else if (power9 == 1) {
                            imgRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                }
                showMyInfo();
            }
        }
    }

    private void showMyInfo() {
        showAvatar();
        showMyNameOrId();
        showMySex();
    }

    /**
     * The event byte is 0 for the automatic probe from showData and 1 for a tap on the refresh
     * icon. Nothing is sent when no bind id is stored.
     */
    private void refreshCompany(byte event) {
        String bindId = Config.BindId.getBindId(this);
        if (!StringUtils.isEmpty(bindId)) {
            Intent intent = new Intent(Action.SERVICE);
            intent.putExtra("command", Consts.CommandSend.XX_REFRESH_COMPANY_SEND);
            intent.putExtra("event", event);
            sendBroadcast(intent);
        }
    }

    /**
     * Loads the avatar asynchronously, with the personal default bitmap as fallback. A click
     * listener that opens this user's own profile page is set again on every redraw.
     */
    public void showAvatar() {
        ImageLoader.instance().showImageAsyn(imgMyAvatar, userInfo.getAvatar(),
                BitmapManager.getPersonalAvatar(this), 25600);
        imgMyAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoXXActivity.this, UserInfoActivity.class);
                intent.putExtra("user_id", myUserId);
                startActivity(intent);
            }
        });
    }

    private void showMyNameOrId() {
        String name = CommonUtil.displayName(userInfo);
        txtMyName.setText(name);
    }

    /**
     * Any sex value other than SexTypes.Male, including unknown ones, shows the female icon.
     */
    private void showMySex() {
        if (userInfo.getSex() == SexTypes.Male.getValue()) {
            imgMySex.setBackgroundResource(R.drawable.xx_gender_male);
        } else {
            imgMySex.setBackgroundResource(R.drawable.xx_gender_female);
        }
    }

    private void registerNewsCountReceiver() {
        newsCountReceiver = new NewsCountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action.NOTIFICATIONCOUNT);
        this.registerReceiver(this.newsCountReceiver, filter);
    }

    private void unregisterNewsCountReceiver() {
        this.unregisterReceiver(this.newsCountReceiver);
    }

    /**
     * Only forwards a NEWS_COUNT code to the handler. The badge itself is redrawn in showCount.
     */
    class NewsCountReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Action.NOTIFICATIONCOUNT)) {
                Message msg = Message.obtain();
                msg.what = NEWS_COUNT;
                handler.sendMessage(msg);
            }
        }
    }

    private void registerDataReceiver() {
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action.USER_INFO);
        filter.addAction(Action.XX_REFRESH_COMPANY);
        filter.addAction(Action.NOTICE_SYN);
        this.registerReceiver(this.dataReceiver, filter);
    }

    private void unregisterDataReceiver() {
        this.unregisterReceiver(this.dataReceiver);
    }

    private NoticeMessageDataProvider noticeMessageDataProvider;

    /**
     * Counts notices whose read flag is 0. For example, three notices with flags 0, 1, 0 show "2".
     * An empty list returns early and leaves the badge in whatever state it had.
     */
    private void showNoticeCount() {
        List<NoticeMessage> noticemessage = noticeMessageDataProvider.getNoticemessage();
        if (noticemessage.size() > 0) {
            int count = 0;
            for (NoticeMessage msg : noticemessage) {
                if (msg.getReaded() == 0) {
                    count += 1;
                }
            }
            if (count != 0) {
                newNotice.setText(count + "");
                newNotice.setVisibility(View.VISIBLE);
            } else {
                newNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive. Messages
     * that arrive after the activity has been collected are dropped.
     */
    private static class MHandler extends Handler {
        WeakReference<MyInfoXXActivity> outerClass;

        MHandler(MyInfoXXActivity activity) {
            outerClass = new WeakReference<MyInfoXXActivity>(activity);
        }

        public void handleMessage(android.os.Message msg) {
            MyInfoXXActivity act = outerClass.get();
            if (act != null) {
                if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
                    act.progressDialogCancel();
                } else if (msg.what == PERSONAL_INFO_HANDLER) {
                    act.showData();
                } else if (msg.what == NEWS_COUNT) {
                    act.showCount();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the activity goes away.
        progressDialogCancel();
        super.onDestroy();
    }

    class DataReceiver extends BroadcastReceiver {

        private boolean isNotCurrentUserId(Intent intent) {
            return !isCurrentUserId(intent);
        }

        /**
         * A broadcast without a user_id extra reads as 0, so it matches only if myUserId is also
         * 0.
         */
        private boolean isCurrentUserId(Intent intent) {
            return intent.getIntExtra("user_id", 0) == myUserId;
        }

        private void userInfoRefresh(Intent intent) {
            if (isNotCurrentUserId(intent)) {
                return;
            }
            handler.sendEmptyMessage(PERSONAL_INFO_HANDLER);
        }

        public void onReceive(Context context, Intent intent) {
            // Every broadcast this receiver gets, whatever its action, first closes the loading
            // dialog.
            handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
            if (intent.getAction().equals(Action.USER_INFO)) {
                userInfoRefresh(intent);
            } else if (intent.getAction().equals(Action.XX_REFRESH_COMPANY)) {
                // The status byte selects the reaction. IsPower stores the bind id with 1 and
                // shows the refresh icon. NoPower stores it with -1 and hides the icon. Success
                // shows a toast. Refreshed shows how long the user must wait. A missing status
                // reads as 0.
                byte status = intent.getByteExtra("status", (byte) 0);
                if (status == RefreshStatuses.IsPower.value()) {
                    String bindId = Config.BindId.getBindId(context);
                    Config.BindId.saveBindId(context, bindId, 1);
                    imgRefresh.setVisibility(View.VISIBLE);
                } else if (status == RefreshStatuses.Success.value()) {
                    Toast.makeText(context, R.string.refreshSuccess, Toast.LENGTH_SHORT).show();
                } else if (status == RefreshStatuses.NoPower.value()) {
                    String bindId = Config.BindId.getBindId(context);
                    Config.BindId.saveBindId(context, bindId, -1);
                    imgRefresh.setVisibility(View.GONE);
                } else if (status == RefreshStatuses.Refreshed.value()) {
                    // The wait time is formatted by CommonUtil.getPartTimeFormat into the toast
                    // text.
                    Long time = intent.getLongExtra("time", 0L);
                    String ss = "您需要等待" + CommonUtil.getPartTimeFormat(time) + "以后才能刷新您的公司！";
                    Toast.makeText(context, ss, Toast.LENGTH_SHORT).show();
                }
            } else if (intent.getAction().equals(Consts.Action.NOTICE_SYN)) {
                // Order badge, expiry time and charge flag all arrive in the same notice-sync
                // broadcast. The notice badge is recomputed from the local provider at the same
                // moment.
                String indentCount = intent.getStringExtra("indent_noread");
                // 有效期
                String effectiveTime = intent.getStringExtra("time");
                // 是否收费
                int isCharges = intent.getIntExtra("charge", 0);
                showNoticeCount();

                // A null, empty or "0" order count hides the badge. Any other string is shown
                // exactly as received.
                if (!TextUtils.isEmpty(indentCount)) {
                    if (indentCount.equals("0")) {
                        newIndent.setVisibility(View.GONE);
                    } else {
                        newIndent.setText(indentCount);
                        newIndent.setVisibility(View.VISIBLE);
                    }
                } else {
                    newIndent.setVisibility(View.GONE);
                }

                // The expiry notice is considered only when the charge flag is 1. A missing flag
                // reads as 0 and hides the notice container.
                if (isCharges == 1) {

                    // the time arrives as "y/M/d HH:mm:ss"; month and day are padded to two digits

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Splits the date from the time at the space, then splits the date at "/". The
                    // result is rebuilt in the "yyyy-MM-dd HH:mm:ss" pattern the parser expects.
                    String effectiveDate[] = effectiveTime.split(" ");
                    String split[] = effectiveDate[0].split("/");

                    StringBuilder dstr = new StringBuilder();
                    dstr.append(split[0]);
                    dstr.append("-");
                    // Single-digit parts are padded. For example, a month "3" becomes "03", while
                    // "12" is kept as is.
                    if (Integer.parseInt(split[1]) < 10) {
                        dstr.append("0" + split[1]);
                    } else {
                        dstr.append(split[1]);
                    }
                    dstr.append("-");
                    if (Integer.parseInt(split[2]) < 10) {
                        dstr.append("0" + split[2]);
                    } else {
                        dstr.append(split[2]);
                    }
                    dstr.append(" ");
                    dstr.append(effectiveDate[1]);
                    try {
                        long s1 = sdf.parse(dstr.toString()).getTime();
                        long s2 = System.currentTimeMillis();
                        // Integer division truncates toward zero. For example, 2.5 days left gives
                        // 2, and half a day past expiry gives 0, which shows the "expires today"
                        // message. 1.5 days past gives -1.
                        int day = (int) ((s1 - s2) / 1000 / 60 / 60 / 24);
                        if (day < 30) {
                            if (day < 0) {
                                ll_effective.setVisibility(View.VISIBLE);
                                datas =
                                        Arrays.asList("你的会员已经过期" + Math.abs(day - 1) + "天,请赶快续费享受更多优质服务");
                                marqueeFactory.setData(datas);
                                marqueeView.startFlipping();
                            } else if (day == 0) {
                                ll_effective.setVisibility(View.VISIBLE);
                                datas = Arrays.asList("你的会员今天将过期,过期后无法享受更多优质服务");
                                marqueeFactory.setData(datas);
                                marqueeView.startFlipping();
                            } else {
                                ll_effective.setVisibility(View.VISIBLE);
                                datas =
                                        Arrays.asList("你的会员还有" + day + "天过期,过期后无法享受更多优质服务");
                                marqueeFactory.setData(datas);
                                marqueeView.startFlipping();
                            }
                        } else {
                            // Thirty or more days left hides the expiry notice.
                            ll_effective.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    ll_effective.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bind id is read on every click, but only the order entry uses it.
        String uid = Config.BindId.getBindId(v.getContext());
        switch (id) {
            case R.id.refreshXx:
                refreshCompany((byte) 1);
                break;
            case R.id.qrCodeXx:
                this.startActivity(new Intent(MyInfoXXActivity.this, QrCodeActivity.class));
                break;
            case R.id.captureQRCode:
                Intent intent = new Intent(MyInfoXXActivity.this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bind:
                this.startActivity(new Intent(MyInfoXXActivity.this, MemberBindListActivity.class));
                break;
            case R.id.mem_order:
                // Without a bound account, the order entry shows the bind prompt instead of
                // opening a page.
                if (StringUtils.isEmpty(uid)) {
                    bindXx(v);
                    return;
                }
                Intent intent1 = new Intent(this, WebXxActivity.class);
                // The order page URL is built from the site domain and the bind id, and opened in
                // WebXxActivity with its title.
                String url11 = "http://m." + Consts.site_Domain + "/app/my/order/" + uid + ".html";
                intent1.putExtra("url", url11);
                intent1.putExtra("ftitle", "订单管理");
                startActivity(intent1);
                break;
            case R.id.myMemberXx:
                this.startActivity(new Intent(MyInfoXXActivity.this, MyMemberCenterActivity.class));
                break;
            case R.id.tv_announcement:
                // 公告列表
                Intent intent2 = new Intent(this, AnnouncementActivity.class);
                startActivity(intent2);
                break;
            case R.id.myCollectXx:
                Intent intent12 = new Intent(this, WebXxActivity.class);
                String url12 = "http://m." + Consts.site_Domain + "/app/favorites/index/0.html";
                intent12.putExtra("url", url12);
                intent12.putExtra("ftitle", "收藏");
                startActivity(intent12);
                break;
            case R.id.mySettingXx:
                this.startActivity(new Intent(MyInfoXXActivity.this, MySettingXXActivity.class));
                break;
        }

    }

    /**
     * Shows the dialog that asks the user to bind an account. It is reached here from the order
     * entry when no bind id is stored.
     */
    public void bindXx(View view) {
        GetAlertDialog.GetBindAlertDialog(this);
    }
}
