/*
 * Base for screens with a gift panel that sends gifts to a person, a room or a share; each
 * concrete screen still supplies getPicturePath. Views are looked up in onStart, so the gift
 * methods do nothing until the layout is set and onStart has run. showGiftView stores the target,
 * draws gifts from local data, shows coins and asks for a category refresh. Refresh results arrive
 * as broadcasts at BaseDataReceiver and pass through the weak-reference handler, which redraws the
 * list or the coin count. Confirming a gift stores a local status row and broadcasts a send
 * command.
 */
package com.cytelor.abm.activity.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.RechargeActivity;
import com.cytelor.abm.adapter.GiftsAdapter;
import com.cytelor.abm.data.provider.GiftInfoDataProvider;
import com.cytelor.abm.data.provider.GiftStatusInfoDataProvider;
import com.cytelor.abm.data.provider.UserDataProvider;
import com.cytelor.abm.pojo.GiftInfo;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.DensityUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.widget.MyGiftView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseGiftActivity extends BasePictureSelectorActivity {

    private static final int GIFT_MENU_RECEIVE_HANDLER_ID = 1;
    /**
     * Message ids routed by MHandler: a gift-list refresh or a coin redraw.
     */
    private static final int GIFT_LIST_RECEIVE_HANDLER_ID = 2;
    private static final int COIN_HANDLER_ID = 3;
    /**
     * Used only as the request code for RechargeActivity, so it does not clash with the handler
     * ids.
     */
    private static final int GIFT_RECHARGE_HANDLER = 1;
    /**
     * Static, so the once-a-minute sync limit spans every gift screen in the process. Starting at
     * 0 lets the first call sync unless the device booted less than a minute ago.
     */
    private static long coinLastestRefrestTime = 0;

    public static enum GiftSendType {
        Personal, Room, Share
    }

    ;

    private TextView MeritMoneyView;
    private MyGiftView giftGridView;
    private ProgressBar giftLoadingView;
    private List<GiftInfo> giftList;
    private GiftInfoDataProvider giftInfoData;
    private GiftsAdapter giftsAdapter;
    private BaseDataReceiver baseDataReceiver;
    private GiftStatusInfoDataProvider giftStatusData;
    /**
     * Chooses the command and target extra in sendGiftsCmd; Personal is the default.
     */
    private GiftSendType giftSendType = GiftSendType.Personal;
    /**
     * Category 1 selects the heat gift list in showGiftInfo; any other id loads that category.
     */
    private int currentCategoryId = 1;
    private String masterName;

    /**
     * Stays 0 until showGiftView sets it, and sendGiftsCmd refuses to send while it is 0.
     */
    private int targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCommon();
    }

    @Override
    protected void onStart() {
        // Views are found before super.onStart and again on every start. The receiver is
        // registered each start and removed in onStop.
        findViews();
        super.onStart();
        registerBaseDataReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBaseDataReceiver();
    }

    private void findViews() {
        MeritMoneyView = (TextView) findViewById(R.id.txtMeritMoney);
        giftGridView = (MyGiftView) findViewById(R.id.gridViewInfo);
        giftLoadingView = (ProgressBar) findViewById(R.id.progressBarGiftInfo);
    }

    private void initCommon() {
        giftsAdapter = new GiftsAdapter(this);
        giftInfoData = new GiftInfoDataProvider(this);
        giftStatusData = new GiftStatusInfoDataProvider(this);

    }

    public void showGiftView(int targetId, GiftSendType giftSendType, String masterName) {
        this.targetId = targetId;
        this.giftSendType = giftSendType;
        this.masterName = masterName;
        showGiftInfo();
        showCoins();
        syncGiftInfo(currentCategoryId);
    }

    /**
     * Shows the locally stored coin count right away, then may ask for a sync. The sync answer
     * comes back as COIN_REFRESH, which calls this again. For example, at 100000 ms with the last
     * sync at 0, it syncs and stores 100000. A refresh at 100500 is only 500 ms later, so it just
     * redraws and does not loop.
     */
    private void showCoins() {
        if (MeritMoneyView != null) {
            UserDataProvider person = new UserDataProvider(this);
            final int coin = person.getOwnInfo().getCoin();
            MeritMoneyView.setText("功德金：" + String.valueOf(coin));
            // refresh the coins from the server at most once a minute
            if (SystemClock.elapsedRealtime() - coinLastestRefrestTime >= 60000L) {
                coinLastestRefrestTime = SystemClock.elapsedRealtime();
                ShareOperate.coinSync(this);
            }

        }
    }

    private void registerBaseDataReceiver() {
        baseDataReceiver = new BaseDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.GIFT_MENU);
        filter.addAction(Consts.Action.GIFT_LIST);
        filter.addAction(Consts.Action.COIN_REFRESH);
        registerReceiver(baseDataReceiver, filter);
    }

    private void unregisterBaseDataReceiver() {
        unregisterReceiver(baseDataReceiver);
    }

    class BaseDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Consts.Action.GIFT_LIST)) {
                int cid = intent.getIntExtra("category_id", 0);
                // A missing category_id reads as 0 and is ignored; a list for any category other
                // than the shown one is also ignored.
                if (cid > 0 && cid == currentCategoryId) {
                    handler.sendEmptyMessage(GIFT_LIST_RECEIVE_HANDLER_ID);
                }

            } else if (action.equals(Consts.Action.COIN_REFRESH)) {
                handler.sendEmptyMessage(COIN_HANDLER_ID);
            }
        }
    }

    private static class MHandler extends Handler {

        WeakReference<BaseGiftActivity> outerClass;

        MHandler(BaseGiftActivity activity) {
            outerClass = new WeakReference<BaseGiftActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Runs only while the activity is still reachable; after collection, pending messages
            // are dropped.
            BaseGiftActivity act = outerClass.get();
            if (act != null) {
                switch (msg.what) {
                    case GIFT_LIST_RECEIVE_HANDLER_ID:
                        act.giftLoadingViewHide();
                        act.showGiftInfo();
                        break;
                    case COIN_HANDLER_ID:
                        act.showCoins();
                        break;
                }
            }
        }
    }

    /**
     * The field initializer runs before onCreate, and the receiver that posts to this handler
     * exists only after onStart.
     */
    private Handler handler = new MHandler(BaseGiftActivity.this);

    private void showGiftInfo() {
        if (giftGridView != null) {
            if (currentCategoryId == 1) {
                giftList = giftInfoData.getHeatGiftsList();
            } else {
                giftList = giftInfoData.getGifts(currentCategoryId);
            }

            // A null or empty list hides the grid and leaves the adapter and its data unchanged.
            if (giftList == null || giftList.size() == 0) {
                giftGridView.setVisibility(View.GONE);
                return;
            }

            giftGridView.setVisibility(View.VISIBLE);

            // The grid is laid out as a single row: each gift gets 70 dp, the width is the count
            // times that, and the column count equals the gift count. If dip2px gives 140 px, 5
            // gifts make a 700 px row of 5 columns.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) giftGridView
                    .getLayoutParams();
            int viewWidth = DensityUtil.dip2px(this, 70.0f);
            linearParams.width = giftList.size() * viewWidth;
            giftGridView.setLayoutParams(linearParams);
            giftGridView.setNumColumns(giftList.size());
            giftGridView.setColumnWidth(viewWidth);
            giftsAdapter.setData(giftList);
            giftGridView.setAdapter(giftsAdapter);
            giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    createDialog(position);
                }
            });
            giftsAdapter.notifyDataSetChanged();
        }
    }

    private void syncGiftInfo(int categoryId) {
        if (giftGridView != null) {
            // Sent only when the panel exists; the answer arrives later as a GIFT_LIST broadcast
            // for this category.
            ShareOperate.sendGetCategoryCmd(this, categoryId, 0);
        }
    }

    private void createDialog(int position) {
        final GiftInfo giftInfo = (GiftInfo) giftsAdapter.getItem(position);
        View view = LayoutInflater.from(this).inflate(R.layout.gift_buy_dialog, null);
        TextView txtMaster = (TextView) view.findViewById(R.id.txtMaster);
        TextView txtGiftName = (TextView) view.findViewById(R.id.txtGiftName);
        TextView txtGiftUnit = (TextView) view.findViewById(R.id.txtUnit);
        final TextView txtGiftPrice = (TextView) view.findViewById(R.id.txtGiftPrice);
        final EditText etxtNumber = (EditText) view.findViewById(R.id.etxtNumber);
        // Recomputes the total as quantity times unit price on every edit; an empty field shows 0.
        // With a price of 10, typing 3 shows 30.
        etxtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    txtGiftPrice.setText(String.valueOf(Integer.valueOf(s.toString())
                            * giftInfo.getPrice()));
                } else {
                    txtGiftPrice.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting "1" fires the watcher, so the dialog opens with the price of one gift, and the
        // cursor is moved to the end of the text.
        etxtNumber.setText("1");
        Selection.setSelection(etxtNumber.getText(), etxtNumber.length());

        txtGiftName.setText(giftInfo.getName());
        txtGiftUnit.setText(giftInfo.getUnit());

        if (StringUtils.isNotEmpty(masterName)) {
            txtMaster
                    .setText("随喜功德金将直接汇给"
                            + masterName + "，本站不作任何截留，各位施主功德无量，阿弥陀佛！");
        } else {
            txtMaster
                    .setText("随喜功德金将直接汇给法师/仁波切，本站不作任何截留，各位施主功德无量，阿弥陀佛！");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请确认随喜").setView(view);
        builder.setPositiveButton("随喜", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String numStr = etxtNumber.getText().toString();
                // An empty or zero quantity only shows a toast. Otherwise the gift is sent with
                // source byte 2.
                if (numStr.length() == 0 || Integer.valueOf(numStr) == 0) {
                    Toast.makeText(BaseGiftActivity.this, R.string.input_gift_num, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    dialog.dismiss();
                    sendGiftsCmd(giftInfo, Integer.valueOf(numStr), (byte) 2);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void sendGiftsCmd(GiftInfo giftInfo, int num, byte giftSrc) {
        // Returns without doing anything when there is no gift, the quantity is 0 or no target is
        // set.
        if (giftInfo != null && num != 0 && targetId != 0) {
            // The local status row is written first, and its returned id travels in the broadcast
            // as "id". Both amount arguments are price times quantity; a price of 10 and a
            // quantity of 3 give 30 for each.
            long localId = giftStatusData
                    .addGiftStatus(
                            giftInfo.getGiftId(),
                            targetId,
                            num,
                            giftInfo.getPrice() * num,
                            giftInfo.getPrice() * num,
                            giftInfo.getName(),
                            giftInfo.getUnit(),
                            giftInfo.getThumbUrl(),
                            giftInfo.getUrl(),
                            (byte) 1,
                            giftSrc,
                            System.currentTimeMillis(),
                            (byte) 1);

            Intent intent = new Intent(Consts.Action.SERVICE);
            intent.putExtra("id", localId);
            intent.putExtra("gift_id", giftInfo.getGiftId());
            intent.putExtra("num", num);
            intent.putExtra("type", giftSrc);
            // Room sends command 804 with room_id, Share sends 821 with share_id, and any other
            // type sends 801 with user_id.
            if (giftSendType == GiftSendType.Room) {
                intent.putExtra("command", 804);
                intent.putExtra("room_id", targetId);
            } else if (giftSendType == GiftSendType.Share) {
                intent.putExtra("command", 821);
                intent.putExtra("share_id", targetId);
            } else {
                intent.putExtra("command", 801);
                intent.putExtra("user_id", targetId);
            }
            sendBroadcast(intent);
        }
    }

    public void onRechargeBtnClick(View view) {
        Intent intent = new Intent(this, RechargeActivity.class);
        // Started for a result so onActivityResult can redraw the coin count on return.
        startActivityForResult(intent, GIFT_RECHARGE_HANDLER);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws coins whatever the result code; the server sync inside showCoins is still
        // limited to once a minute.
        if (requestCode == GIFT_RECHARGE_HANDLER) {
            showCoins();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void giftLoadingViewShow() {
        if (giftLoadingView != null) {
            giftLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void giftLoadingViewHide() {
        if (giftLoadingView != null) {
            giftLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The recharge button here uses startActivity with no request code, so returning from it does
     * not run the redraw in onActivityResult.
     */
    public void showMoneyNotEnoughDialog() {
        new AlertDialog.Builder(BaseGiftActivity.this)
                .setTitle(R.string.coin_lake)
                .setMessage(R.string.pay_fail)
                .setPositiveButton(R.string.recharge_coin,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(
                                        BaseGiftActivity.this,
                                        RechargeActivity.class));
                            }
                        })
                .setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    private MediaPlayer bell = null;

    /**
     * Forces normal ringer mode first, then plays only if the ring volume is nonzero. The wake
     * mode keeps the device awake while the clip plays.
     */
    public void startSupportBell() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        bell = MediaPlayer.create(this, R.raw.gongyang);
        if (bell != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
            bell.setLooping(false);
            bell.seekTo(0);
            bell.setWakeMode(this, PowerManager.FULL_WAKE_LOCK);
            bell.start();
        }
    }

    /**
     * Declared by the picture-selector parent and left abstract, so each concrete gift screen must
     * handle the chosen picture path.
     */
    @Override
    public abstract void getPicturePath(String path, int isLocal, int isReplace);

}
