/*
 * Handles the reply to posting a comment on a share. It adjusts local share data by status, then
 * broadcasts SHARE_COMMENT with the status, share id, local id and comment id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.ShareListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareCommentRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 评论
 */
public class ShareCommentCmdReceive extends CmdServerHelper {

	public ShareCommentCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareCommentRspMsg msg = (ShareCommentRspMsg) message.getMessage();
		byte commentReuslt = msg.getStatus();
		// Status 3 drops the share from the local share list, and status 1 raises its stored
		// comment count by one. Other statuses change nothing locally but are still broadcast.
		if (commentReuslt == 3) {
			new ShareListDataProvider(mContext).delete(msg.getShareId());
		}
		if (commentReuslt == 1) {
			new ShareInfoDataProvider(mContext).updateCommentCountUpOne(msg.getShareId());
		}

		Intent intent = new Intent(Consts.Action.SHARE_COMMENT);
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("share_id", msg.getShareId());
		intent.putExtra("id", msg.getLocalId());
		intent.putExtra("comment_id", msg.getCommentId());
		mContext.sendBroadcast(intent);

	}
}
