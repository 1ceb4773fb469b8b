/*
 * Loops forever, calling MemoryUtil.show every 20 seconds and passing back the pid it returned so
 * that later rounds can skip the process search.
 */
package com.cytelor.abm.util;

import android.content.Context;
import android.os.SystemClock;

final class MonitorThread extends Thread {

	final Context context;

	MonitorThread(Context context) {
		this.context = context;
	}


	@Override
	public void run() {
		int pid = 0;
		while (true) {
			pid = MemoryUtil.show(context, pid);
			SystemClock.sleep(20000);
		}
	}
}
