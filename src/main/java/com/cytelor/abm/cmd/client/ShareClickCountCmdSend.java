/*
 * Sends a click count request for one share id under command 1321 and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareClickCountReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareClickCountCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int shareId = intent.getIntExtra("share_id", 0);

        // Any id below 1 ends the call with nothing sent, and that includes the default 0 for a
        // missing extra.
        if (shareId < 1) return;

        ShareClickCountReqMsg msg = new ShareClickCountReqMsg(shareId);
        super.send(1321, msg);
        LogUtil.v(1321 + " sendMsg:" + msg.toString());
    }

    public ShareClickCountCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
