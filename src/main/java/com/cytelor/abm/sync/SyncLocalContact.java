/*
 * When Config.Sync allows a contact sync and the list is non-empty, uploads the given phone
 * contacts one broadcast at a time on a background thread, then records the sync time.
 */
package com.cytelor.abm.sync;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cytelor.abm.data.Config;
import com.cytelor.abm.pojo.InviteContact;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.StringUtils;

import java.util.ArrayList;

public final class SyncLocalContact {

	private Context mContext;

	private ArrayList<InviteContact> contact_list;
	
	public SyncLocalContact(Context context, ArrayList<InviteContact> list) {
		mContext = context;
		contact_list = list;
	}
	
	public synchronized void sync(){
		if (Config.Sync.updataSyncContact(mContext) && contact_list != null && contact_list.size() != 0) {
			new SyncThread().start();
		}
	}

	/**
	 * Runs off the main thread and iterates the caller's list directly, so the caller must not add
	 * or remove items meanwhile or the ArrayList iterator throws. Contacts without a mobile number
	 * are skipped, and a missing name falls back to the number.
	 */
	private void syncContact() {
		for (InviteContact contact : contact_list) {
			if (contact == null) {
				continue;
			}
			String mobile = contact.getMobile();
			if (mobile == null || mobile.length() == 0) {
				continue;
			}
			String name = contact.getName();
			if (name == null || name.length() == 0) {
				name = contact.getMobile();
			}
			name = StringUtils.substring(name, 10, "");
			sendSycnContact(mobile, name);
			// Spaces the broadcasts 50 ms apart, so 100 contacts take at least five seconds.
			SystemClock.sleep(50);
		}
		// Saved after the loop even when every contact was skipped.
		Config.Sync.saveContactLatestTime(mContext);
	}
	
	private void sendSycnContact(String phone, String name) {
		Intent intent = new Intent(Consts.Action.SERVICE);
		intent.putExtra("command", Consts.CommandSend.CONTACT_SYNC_SEND);
		intent.putExtra("mobile", phone);
		intent.putExtra("name", name);
		mContext.sendBroadcast(intent);
	}
	
	private class SyncThread extends Thread {
		@Override
		public void run() {
			syncContact();
		}
	}
}
