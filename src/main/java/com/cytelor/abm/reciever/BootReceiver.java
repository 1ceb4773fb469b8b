/*
 * Marks the shared BOOT_NOW flag and starts PtyService when a broadcast arrives;
 * NetworkMonitorReceiver reads and clears that flag.
 */
package com.cytelor.abm.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.service.PtyService;

public class BootReceiver extends BroadcastReceiver {

    public static boolean BOOT_NOW = false;

	@Override
	public void onReceive(Context context, Intent intent) {
        BOOT_NOW = true;
        Intent i2 = new Intent(context, PtyService.class);
        context.startService(i2);

	}

}
