/*
 * Builds a comment request from the share id, id, comment id and content extras. It sends the
 * request under command 1313, logs it, and hands a nonzero result to ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.ShareCommentReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

public class ShareCommentCmdSend extends CmdClientHelper {

    @Override
    public void send() {
        // No field is checked here. The numeric extras default to 0, and content is null when its
        // extra is absent.
        int shareId = intent.getIntExtra("share_id", 0);
        long id = intent.getLongExtra("id", 0);
        int commentId = intent.getIntExtra("comment_id", 0);
        String content = intent.getStringExtra("content");

        ShareCommentReqMsg msg = new ShareCommentReqMsg(shareId, id, commentId, content);
        int result = super.send(1313, msg);

        LogUtil.v(1313 + " sendMsg:" + msg.toString());

        if (result != 0) {
            ShareOperate.netError(mContext, result, "", "");
        }
    }

    public ShareCommentCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }
}
