/*
 * Requests the gift list of a share under command 823, starting at the start_id extra, and logs
 * the request. The send result is not checked.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareGiftListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareGiftListCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int shareId = intent.getIntExtra("share_id", 0);
        long startId = intent.getLongExtra("start_id", 0);

        // Passes the fixed value 8 as the third argument.
        ShareGiftListReqMsg msg = new ShareGiftListReqMsg(shareId, startId, 8);
        super.send(823, msg);
        LogUtil.v(823 + "sendMsg:" + msg.toString());
    }

    public ShareGiftListCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
