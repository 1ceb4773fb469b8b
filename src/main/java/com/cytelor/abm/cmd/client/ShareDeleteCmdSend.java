/*
 * Sends a delete request under command 1305 for the share id in the intent and logs it.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareDeleteReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareDeleteCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        // A missing share_id yields 0, which is sent as it is; the send result is not examined.
        int shareId = intent.getIntExtra("share_id", 0);

        ShareDeleteReqMsg msg = new ShareDeleteReqMsg(shareId);
        super.send(1305, msg);
        LogUtil.v(1305 + "sendMsg:" + msg.toString());
    }

    public ShareDeleteCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
