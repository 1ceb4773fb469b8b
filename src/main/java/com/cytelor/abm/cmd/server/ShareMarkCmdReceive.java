/*
 * Handles the reply to marking a share. Depending on status, it updates the cached score or drops
 * the share from the list. It then broadcasts SHARE_MARK with the raw status and share id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.ShareListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareMarkRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 标注
 */
public class ShareMarkCmdReceive extends CmdServerHelper {

	public ShareMarkCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareMarkRspMsg msg = (ShareMarkRspMsg) message.getMessage();
		byte markReuslt = msg.getStatus();
		// Statuses 1 and 2 store the server's score as given; status 3 removes the share from the
		// list.
		if (markReuslt == 1) {
			new ShareInfoDataProvider(mContext).updateScore(
					msg.getShareId(), msg.getScore(), msg.getScoreTimes(),
					msg.getMyScore());
		} else if (markReuslt == 3) {
			new ShareListDataProvider(mContext).delete(msg.getShareId());
		} else if (markReuslt == 2) {
			new ShareInfoDataProvider(mContext).updateScore(
					msg.getShareId(), msg.getScore(), msg.getScoreTimes(),
					msg.getMyScore());
		} else if (markReuslt == 4) {
			// Status 4 stores the score minus one with my-score 1, and status 5 the score plus one
			// with my-score 0; a score of 10 becomes 9 or 11. Any other status only broadcasts.
			new ShareInfoDataProvider(mContext).updateScore(
					msg.getShareId(), msg.getScore() - 1, msg.getScoreTimes(),
					(byte) 1);
		} else if (markReuslt == 5) {
			new ShareInfoDataProvider(mContext).updateScore(
					msg.getShareId(), msg.getScore() + 1, msg.getScoreTimes(),
					(byte) 0);
		}

		Intent intent = new Intent(Consts.Action.SHARE_MARK);
		intent.putExtra("result", msg.getStatus());
		intent.putExtra("share_id", msg.getShareId());
		mContext.sendBroadcast(intent);

	}
}
