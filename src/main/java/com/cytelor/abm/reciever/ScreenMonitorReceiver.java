/*
 * Starts MessageCenter when the screen turns on and stops it when the screen turns off; the
 * user-present case does nothing.
 */
package com.cytelor.abm.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.util.LogUtil;

public class ScreenMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched ignoring case, and PtyService registers this receiver for screen on
        // and off only.
        if (intent.getAction()
                .equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
            LogUtil.v("Intent.ACTION_SCREEN_ON");
            MessageCenter.instance().start();
        } else if (intent.getAction().equalsIgnoreCase(
                Intent.ACTION_SCREEN_OFF)) {
            LogUtil.v("Intent.ACTION_SCREEN_OFF");
            MessageCenter.instance().stop();
        } else if (intent.getAction().equalsIgnoreCase(
                Intent.ACTION_USER_PRESENT)) {
        }
    }
}
