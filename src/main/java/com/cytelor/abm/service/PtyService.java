/*
 * Background service that registers receivers for service commands, sync requests and screen
 * events, and resumes MessageCenter when already logged in. DataReceiver hands service broadcasts
 * to CmdClientHelper on a worker thread and sync broadcasts to BackgroudWork, which broadcasts
 * further service commands back into DataReceiver. The application context is kept in a static
 * field for getClientId and other static callers, with PtyApplication as fallback. Toasts
 * requested from any thread are posted to MHandler.
 */
package com.cytelor.abm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.syrario.core.CloseHandler;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.PtyApplication;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.data.ShareData;
import com.cytelor.abm.data.provider.SettingDataProvider;
import com.cytelor.abm.enumeration.SyncTypes;
import com.cytelor.abm.reciever.ScreenMonitorReceiver;
import com.cytelor.abm.sync.CheckVersion;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

import java.lang.ref.WeakReference;

public class PtyService extends Service {

	private static Context mContext = null;

	/**
	 * Cached once non-empty; the device id is tried first and the subscriber id second.
	 */
	private static String clientId = null;

	/**
	 * Returns null without a context; an empty result is not kept, so a later call repeats the
	 * telephony lookup.
	 */
	public static String getClientId() {
		if (StringUtils.isNotEmpty(clientId)) {
			return clientId;
		}

		if (getContext() == null) {
			return null;
		}

		TelephonyManager mTelephonyMgr = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		clientId = mTelephonyMgr.getDeviceId();

		if (StringUtils.isEmpty(clientId)) {
			clientId = mTelephonyMgr.getSubscriberId();
		}
		return clientId;
	}

	private Handler handler = new MHandler(this);
	
	/**
	 * Static with a weak reference, so queued messages do not keep a destroyed service alive;
	 * messages arriving after it is gone are dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<PtyService> outerClass;

		MHandler(PtyService s) {
			outerClass = new WeakReference<PtyService>(s);
		}

		@Override
		public void handleMessage(Message msg) {
			PtyService f = outerClass.get();
			if (f != null) {
				// A positive arg1 is used as a string resource id; otherwise the text comes from
				// the "s" bundle entry, and arg2 is always the duration.
				if (msg.arg1 > 0) {
					Toast.makeText(f, msg.arg1, msg.arg2).show();
				} else {
					Toast.makeText(f, msg.getData().getString("s"), msg.arg2).show();
				}
			}
		}
	};
	
	private DataReceiver dataReceiver;
	private ScreenMonitorReceiver screenMonitorReceiver;
	private boolean dataReceiverRegisted = false;
	private PowerManager.WakeLock mWakeLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.v("service onCreate");
		super.onCreate();
		// Set before the receivers register, so getContext returns this context from then on.
		mContext = getApplicationContext();
		
		registerDataReceiver();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		autoLogin();
	}

	@Override
	public void onDestroy() {
		unregisterDataReceiver();
		CloseHandler.programExitClear();
		super.onDestroy();
	}

	private void autoLogin() {
		boolean logined = PacketDigest.instance().isLogined();
		if (logined) {
			MessageCenter.instance().start();
		}
	}


	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.SERVICE);
		filter.addAction(Consts.Action.SYNC);
		// Screen-off reaches both receivers: DataReceiver releases the keyguard lock and
		// ScreenMonitorReceiver stops MessageCenter.
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(dataReceiver, filter);
		
		screenMonitorReceiver = new ScreenMonitorReceiver();
		IntentFilter filter_screen = new IntentFilter();
		filter_screen.addAction(Intent.ACTION_SCREEN_ON);
		filter_screen.addAction(Intent.ACTION_SCREEN_OFF);	
		registerReceiver(screenMonitorReceiver, filter_screen);
		
		// Guards unregisterDataReceiver so onDestroy never unregisters receivers that were not
		// registered.
		dataReceiverRegisted = true;
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Consts.Action.SERVICE)) {
				final CmdClientHelper helper = CmdClientHelper.getInstance(
						context, intent);
				// A null helper means nothing is sent; otherwise the send runs on a new thread
				// instead of the broadcast-delivery thread.
				if (null != helper) {
					new Thread() {
						@Override
						public void run() {
							helper.send();
						}
					}.start();
				}
			} else if (intent.getAction().equals(android.content.Intent.ACTION_SCREEN_OFF)) {
				ShareData.releaseLockKeyguardLock();
			}  else if (intent.getAction().equals(android.content.Intent.ACTION_SCREEN_ON)) {
				ShareData.releaseLockKeyguardLock();	
			} else if (intent.getAction().equals(Consts.Action.SYNC)) {
				// A missing command extra becomes 0 and is passed on as the sync type.
				syncOperate(intent.getByteExtra("command", (byte) 0));
			}
		}
	}
	
	private void unregisterDataReceiver() {
		if (dataReceiverRegisted) {
			unregisterReceiver(dataReceiver);
			unregisterReceiver(screenMonitorReceiver);
		}
	}
	
	public static Context getContext() {
		return mContext != null ? mContext : PtyApplication.getContext();
	}

	public void syncOperate(byte syncType) {
		// Each sync request gets its own thread, so overlapping requests can run at the same time.
		Thread workThread = new Thread(new BackgroudWork(syncType));
		workThread.start();
	}

	private class BackgroudWork implements Runnable {
		private byte syncType;
		public BackgroudWork(byte syncType) {
			this.syncType = syncType;
		}

		@Override
		public void run() {
			// Steps shared by every sync type run first: version check, own info, bind list, then
			// gift menu and gift box when the settings ask for them.
			new CheckVersion(PtyService.this).sync();

			ShareOperate.ownInfoSync(PtyService.this);//获得自己的详细信息
			ShareOperate.bindListSync(PtyService.this);//绑定列表同步
			SettingDataProvider setting = new SettingDataProvider(PtyService.this);
			if (setting.needSyncGiftMenu()) {
				sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.GIFT_MENU_SEND));//礼物菜单同步
			}
			// The syncing flag is set before broadcasting, so a later run that sees it skips a
			// second gift box request.
			if (setting.needSyncGiftBox() && !ShareData.isGiftBoxSyncing()) {
				ShareData.setGiftBoxSyncing(true);
				sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.GIFT_BOX_SEND));//礼盒同步
			}

			// Only a login sync also fetches friends, fans from the stored start id, realize,
			// contact and black lists.
			if (syncType == SyncTypes.Login.getValue()) {
				ShareOperate.friendListSync(PtyService.this);//好友列表同步
				sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command", Consts.CommandSend.FANS_SYNC_SEND)
						.putExtra("start_id", Config.Sync.getFansStart(PtyService.this)));//粉丝列表同步
				ShareOperate.realizeListSync(PtyService.this);//了愿列表同步

				ShareOperate.contactListSync(PtyService.this);
				ShareOperate.blackListSync(PtyService.this);
			}
		}
	}
	
	
	/**
	 * m goes into arg1, so a positive value is shown as a string resource.
	 */
	public void showToast(int m,int time){
		Message msg = new Message();
		msg.arg1 = m;
		msg.arg2 = time;
		handler.sendMessage(msg);
	}
	
	/**
	 * An arg1 of zero makes the handler read the text from the "s" bundle entry.
	 */
	public void showToast(String s,int time){
		Message msg = new Message();
		msg.arg1 = 0;
		msg.arg2 = time;
		Bundle bundle = new Bundle();
		bundle.putString("s", s);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
}
