/*
 * Whenever Config.Sync.refreshBlackData reports that a refresh is due, asks the app service from a
 * background thread to sync the blacklist starting at id 0.
 */
package com.cytelor.abm.sync;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.data.Config;
import com.cytelor.abm.pojo.UserInfo;
import com.cytelor.abm.util.Consts;

import java.util.ArrayList;

public class SyncBlacklist {
	
	private Context mContext;
	
	private ArrayList<UserInfo> black_list;
	
	public SyncBlacklist(Context context) {
		mContext = context;
	}
	
	/**
	 * Synchronized on this instance only, so separate instances do not block each other. Each call
	 * that passes the check starts a new thread.
	 */
	public synchronized void sync(){
		if (Config.Sync.refreshBlackData(mContext)) {
			new SyncThread().start();
		}
	}
	
	private void syncBlackList() {
		sendSycnBlackList(0);
	}
	
	private void sendSycnBlackList(int startId){
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.BLACKLIST_SYNC_SEND);
		intent.putExtra("start_id", startId);
		mContext.sendBroadcast(intent);
	}
	
	private class SyncThread extends Thread {
		@Override
		public void run() {
			syncBlackList();
		}
	}
}
