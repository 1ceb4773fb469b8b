/*
 * Requests a list of shares for a category under command 1317, using the category_id and start_id
 * extras, and logs the request.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareListCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int categoryId = intent.getIntExtra("category_id", 0);
        long startId = intent.getLongExtra("start_id", 0);

        // The last two arguments are the fixed values 12 and 1. Both extras default to 0 when
        // absent.
        ShareListReqMsg msg = new ShareListReqMsg(categoryId, startId, 12, 1);
        super.send(1317, msg);
        LogUtil.v(1317 + "sendMsg:" + msg.toString());
    }

    public ShareListCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
