/*
 * Handles the detail reply for a share. Status 1 writes the full detail row into the local share
 * store. The SHARE_INFO broadcast with share id and status goes out whatever the status.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareInfoRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * 获取分享详细信息
 */
public class ShareInfoCmdReceive extends CmdServerHelper {

	public ShareInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareInfoRspMsg msg = ((ShareInfoRspMsg) message.getMessage());
		
		byte status = msg.getStatus();
		if (status == 1) {
			updateShareData(msg);
		}
		Intent intent = new Intent(Consts.Action.SHARE_INFO);
		intent.putExtra("share_id", msg.getShareId());
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}
	
	private void updateShareData(ShareInfoRspMsg msg) {
		LogUtil.v(" 更新分享详细信息：" + msg.toString());
		ShareInfoDataProvider sd = new ShareInfoDataProvider(mContext);
		// insert takes positional arguments, so their order must match its parameter list.
		// Swapping two values of the same type would store them in the wrong columns without any
		// error.
		sd.insert(msg.getShareId(), msg.getShareUserId(), msg.getType(), msg.getTime(), msg.getWidth(),
				msg.getHeight(), msg.getPlayTime(), msg.getScore(), msg.getScoreTimes()
				, msg.getMyScore(), msg.getViewCount(), msg.getCommentCount(),  msg.getTag()
				, msg.getDescription(),  msg.getCoverUrl(), msg.getContent(), msg.getPushIndustry(),msg.getIsShow(),msg.getUnreason());
	}
	

}
