/*
 * Requests the shares of a given user under command 1315 and logs the request. It passes the
 * user_id, start_id and num extras plus a fixed 1.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareOfUserReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareOfUserCmdSend extends CmdClientHelper {
    @Override
    public void send() {
        int shareUserId = intent.getIntExtra("user_id", 0);
        long startId = intent.getLongExtra("start_id", 0);
        // Unlike the other list requests here, this one takes its count from the intent. The count
        // is 0 when the extra is missing.
        int num = intent.getIntExtra("num", 0);

        ShareOfUserReqMsg msg = new ShareOfUserReqMsg(shareUserId, startId, num, 1);
        super.send(1315, msg);
        LogUtil.v(1315 + "sendMsg:" + msg.toString());
    }

    public ShareOfUserCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
