/*
 * Reacts to connectivity changes while a connection exists: the first connected event after
 * BootReceiver set BOOT_NOW starts PtyService, and later events send a heartbeat and request
 * offline messages if already logged in.
 */
package com.cytelor.abm.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.ShareOperate;

public class NetworkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isBreak = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without it counts as
            // connected.
            if (!isBreak) {
                if (BootReceiver.BOOT_NOW) {
                    // Cleared before starting the service, so only one connected event per boot
                    // takes this branch.
                    BootReceiver.BOOT_NOW = false;
                    Intent i2 = new Intent(context, PtyService.class);
                    context.startService(i2);
                } else {
                    boolean logined = PacketDigest.instance().isLogined();
                    if (logined) {
                        MessageCenter.instance().sendHeart();
                        ShareOperate.sendOfflineMessageCmd(context);
                    }
                }
            }
        }
    }
}
