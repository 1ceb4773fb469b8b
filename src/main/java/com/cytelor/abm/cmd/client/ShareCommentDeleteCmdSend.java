/*
 * Sends under command 1617 the same ShareCommentReqMsg type used for posting comments, filled from
 * the same four extras. A nonzero send result is reported through ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareCommentReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class ShareCommentDeleteCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        int shareId = intent.getIntExtra("share_id", 0);
        long id = intent.getLongExtra("id", 0);
        int commentId = intent.getIntExtra("comment_id", 0);
        String content = intent.getStringExtra("content");

        // Only the command code differs from the comment post path. Content is read and sent here
        // as well, and it is null if the extra is absent.
        ShareCommentReqMsg msg = new ShareCommentReqMsg(shareId,id,commentId, content);
        int result = super.send(1617, msg);

        LogUtil.v(1617 + " sendMsg:" + msg.toString());

        if (result != 0) {
            ShareOperate.netError(mContext, result, "", "");
        }
    }

    public ShareCommentDeleteCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
