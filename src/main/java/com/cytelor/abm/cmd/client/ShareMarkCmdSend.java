/*
 * Sends a score for a share under command 1309, taken from the share_id and my_score extras, and
 * logs the request.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareMarkReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareMarkCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int shareId = intent.getIntExtra("share_id", 0);
        // A missing score extra sends 0, and the byte value is not range-checked.
        byte myScore = intent.getByteExtra("my_score", (byte) 0);

        ShareMarkReqMsg msg = new ShareMarkReqMsg(shareId, myScore);
        super.send(1309, msg);

        LogUtil.v(1309 + " sendMsg: " + msg.toString());
    }

    public ShareMarkCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
