/*
 * Shows the user's bound members in a pull-to-refresh list, loading them first from the local
 * provider and then from a background service. When setup finishes it shows the cached rows and,
 * if Config says a sync is due, broadcasts a list command to the service. The service answers with
 * an XX_BIND_LIST broadcast. The receiver turns that into a handler message, and the handler
 * re-reads the provider on the main thread and saves the refresh time. The receiver is registered
 * only between onStart and onStop, so replies that arrive while the screen is hidden are dropped.
 */
package com.cytelor.abm.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cytelor.abm.R;
import com.cytelor.abm.adapter.BindListAdapter;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.provider.BindInfoDataProvider;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends Activity implements
        AdapterView.OnItemClickListener,
        PullToRefreshListView.PullToRefreshListViewListener, View.OnClickListener {

    /**
     * Message code that DataReceiver posts and MHandler answers by reloading the list from the
     * provider.
     */
    private static final int UPDATE_HANDLER_BINDLIST_ID = 1;

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity, which is the main thread.
     */
    private Handler handler = new MHandler(this);

    private List<BindInfo> data;
    private BindInfoDataProvider bindProvider;
    private PullToRefreshListView bindList;
    private BindListAdapter adapter;
    private DataReceiver dataReceiver;

    /**
     * Last refresh time from Config, in epoch milliseconds; 0 or less means no refresh has been
     * recorded, and then no time label is set.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_member_mg);
        findviews();
        init();
        bindData();
    }

    private void init() {
        data = new ArrayList<BindInfo>();
        bindProvider = new BindInfoDataProvider(this);
        adapter = new BindListAdapter(this);
        adapter.setStatus(false);
        bindList.setAdapter(adapter);
        bindList.setPullToRefreshListViewListener(this);
        bindList.setPullLoadEnable(false);
    }

    /**
     * The cached rows are shown before any network request, so the list is never blank while a
     * sync is pending.
     */
    private void bindData() {
        time = Config.BindInfoList.getTime(this);

        if (time > 0) {
            bindList.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
        }

        initViewFlow();

        data = bindProvider.list();

        bindViews();

        // A due sync sends the request and leaves the list as it is until the reply broadcast
        // arrives; otherwise load-more is turned off when the cache is null or holds fewer than 36
        // entries.
        if (Config.Sync.refreshBindInfoData(this)) {
            sendBindListCmd();
        } else if (data == null || data.size() < 36) {
            bindList.setPullLoadEnable(false);
        }
    }

    /**
     * Runs only from MHandler after the service reports new data, so the provider is assumed to be
     * filled by then; it stamps the current time into both the BlackList and Sync config and into
     * the list header.
     */
    private void refreshBlackData() {
        data = bindProvider.list();
        bindViews();
        Config.BlackList.saveTime(this, System.currentTimeMillis());
        Config.Sync.saveBindInfoTime(this);
        bindList.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
    }

    private void bindViews() {
        // The pull indicators are stopped first, so a refresh started by the user always ends once
        // data is bound.
        stopLoad();
        adapter.setData(data);// 设置数据到适配器
        adapter.notifyDataSetChanged();// 刷新数据
    }

    private void stopLoad() {
        bindList.stopRefresh();
        bindList.stopLoadMore();
    }

    private void initViewFlow() {
        // Scrolls back to the top only when rows are already laid out; on the first call the list
        // is empty and nothing happens.
        if (bindList != null && bindList.getChildCount() > 0) {
            bindList.setSelection(0);
        }
    }

    private void findviews() {
        findViewById(R.id.rtset_mg).setOnClickListener(this);

        bindList = (PullToRefreshListView) findViewById(R.id.list_mg);
        bindList.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregisterDataReceiver in onStop; the receiver field is replaced on each
        // start, so every registration is removed before the next one.
        registerDataReceiver();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterDataReceiver();
    }

    private void registerDataReceiver() {
        this.dataReceiver = new DataReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.XX_BIND_LIST);

        registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }

    /**
     * The request is a broadcast to the service action with a command extra, not a direct service
     * call; its answer comes back through DataReceiver.
     */
    private void sendBindListCmd() {
        Intent intent = new Intent(Consts.Action.SERVICE);

        intent.putExtra("command", Consts.CommandSend.XX_BIND_LIST_SEND);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.rtset_mg:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Resets the bind-info sync state before asking again, so a pull always sends a new
        // request whatever the last sync time was.
        Config.Sync.initBindInfoConfig(this);
        sendBindListCmd();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // The list position is shifted down by one before the adapter lookup, so list position 1
        // maps to adapter item 0; a null item is ignored.
        BindInfo item = adapter.getItem(position - 1);

        if (item != null) {
            String uid = item.getUid();

            Intent intent = new Intent(this, MemberDetailActivity.class);

            intent.putExtra("id", uid);

            startActivity(intent);
        }

    }

    /**
     * Static class holding only a weak reference, so queued messages do not keep a finished
     * activity alive; once the activity is collected, messages are dropped.
     */
    private static class MHandler extends Handler {

        WeakReference<MemberListActivity> bindClass;

        MHandler(MemberListActivity bindListActivity) {
            bindClass = new WeakReference<>(
                    bindListActivity);

        }

        @Override
        public void handleMessage(Message msg) {
            MemberListActivity act = bindClass.get();

            if (act != null) {
                switch (msg.what) {
                    case UPDATE_HANDLER_BINDLIST_ID:
                        act.refreshBlackData();
                        break;
                }
            }
        }

    }

    class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the XX_BIND_LIST action is acted on. The work is handed to the handler, not
            // done in onReceive.
            if (intent.getAction().equals(Consts.Action.XX_BIND_LIST)) {
                int num = intent.getIntExtra("num", 0);

                handler.sendEmptyMessage(UPDATE_HANDLER_BINDLIST_ID);
            }
        }
    }
}
