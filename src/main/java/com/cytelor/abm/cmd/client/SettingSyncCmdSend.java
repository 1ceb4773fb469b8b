/*
 * Sends a settings sync request, built with no arguments, under command 505 and logs it. It reads
 * no intent extras and does not check the send result.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.SettingSyncReqMsg;
import com.cytelor.abm.util.LogUtil;

public class SettingSyncCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        SettingSyncReqMsg msg = new SettingSyncReqMsg();
        super.send(505, msg);
        LogUtil.v(505 + "sendMsg:" + msg.toString());
    }

    public SettingSyncCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
