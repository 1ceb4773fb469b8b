/*
 * Sends a ShareMyJoinReqMsg under command 1319, built from the start_id extra and the fixed value
 * 36, then logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareMyJoinReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareMyJoinCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        // start_id defaults to 0 when the extra is absent, and the send result is not examined.
        long startId = intent.getLongExtra("start_id", 0);

        ShareMyJoinReqMsg msg = new ShareMyJoinReqMsg(startId, 36);
        super.send(1319, msg);
        LogUtil.v(1319 + "sendMsg:" + msg.toString());
    }

    public ShareMyJoinCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
