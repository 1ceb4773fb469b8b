/*
 * Requests comments for a share under command 1311, starting from the start_id extra, and logs the
 * request. The send result is not checked.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareCommentListReqMsg;
import com.cytelor.abm.util.LogUtil;

public class ShareCommentListCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int shareId = intent.getIntExtra("share_id", 0);
        long startId = intent.getLongExtra("start_id", 0);

        // The third argument is the fixed value 10, and start_id defaults to 0 when the extra is
        // absent.
        ShareCommentListReqMsg msg = new ShareCommentListReqMsg(shareId, startId, 10);
        super.send(1311, msg);
        LogUtil.v(1311 + "sendMsg:" + msg.toString());
    }

    public ShareCommentListCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
