/*
 * Handles the reply to deleting a comment. On status 1 it lowers the share's comment count and
 * removes the comment from the local comment store. It then broadcasts SHARE_COMMENT_DELETE for
 * every status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareCommentProvider;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareCommentDeleteRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 删除评论
 */
public class ShareCommentDeleteCmdReceive extends CmdServerHelper {

	public ShareCommentDeleteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareCommentDeleteRspMsg msg = (ShareCommentDeleteRspMsg) message.getMessage();
		byte commentReuslt = msg.getStatus();
		if (commentReuslt == 1) {
			new ShareInfoDataProvider(mContext).updateCommentCountdownOne(msg.getShareId());
			// Loads up to 30 cached comments for the share. When exactly one is cached, the whole
			// cache for that share is cleared instead of deleting by local id. With zero or more
			// than one, only the entry matching the local id is removed.
			if (new ShareCommentProvider(mContext).getComentList(msg.getShareId(),
					30).size() == 1) {
				new ShareCommentProvider(mContext).clearWithShareId(msg.getShareId());
			} else {
				new ShareCommentProvider(mContext).deleteShareIdComment(msg.getShareId(), msg.getLocalId());
			}
		}
		Intent intent = new Intent(Consts.Action.SHARE_COMMENT_DELETE);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("share_id", msg.getShareId());
		intent.putExtra("id", msg.getLocalId());
		intent.putExtra("comment_id", msg.getCommentId());
		mContext.sendBroadcast(intent);

	}
}
