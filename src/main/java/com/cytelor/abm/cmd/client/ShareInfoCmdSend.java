/*
 * Requests details of one share under command 1303 and logs the request. The share id comes from
 * the intent and defaults to 0.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareInfoReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareInfoCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int shareId = intent.getIntExtra("share_id", 0);

        // The second argument is always the literal 1.
        ShareInfoReqMsg msg = new ShareInfoReqMsg(shareId, 1);
        super.send(1303, msg);
        LogUtil.v(1303 + " sendMsg: " + msg.toString());
    }

    public ShareInfoCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
