/*
 * Handles the server's result for publishing a share, where status 1 means success. The upload
 * tracker is told the outcome for the local id first. A success also records the new share id in
 * the share list store. A broadcast then carries the status, both ids and the media URLs, and a
 * success also sends an upload-update broadcast.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareListDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareReleaseRspMsg;
import com.cytelor.abm.share.ShareUpload;
import com.cytelor.abm.util.Consts;

/**
 * <p/>
 * @desc 分享发布结果收包处理
 */
public class ShareReleaseCmdReceive extends CmdServerHelper {

	public ShareReleaseCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareReleaseRspMsg msg = (ShareReleaseRspMsg) message.getMessage();
		// Any status value other than 1 counts as failure.
		boolean isSuccess = msg.getStatus() == 1 ? true : false;
		ShareUpload.instance(mContext).pubResult(msg.getId(), isSuccess);
		if(isSuccess){
			new ShareListDataProvider(mContext).addShare(msg.getShareId(), (byte) 1);
		}
		Intent intent = new Intent(Consts.Action.SHARE_RELEASE);
		intent.putExtra("result", msg.getStatus());
		intent.putExtra("id", msg.getId());
		intent.putExtra("share_id", msg.getShareId());
		intent.putExtra("photo", msg.getPhotoUrl());
		intent.putExtra("video_url", msg.getVideoUrl());
		mContext.sendBroadcast(intent);
		// Same test as isSuccess; this second broadcast carries no extras.
		if (msg.getStatus() == 1) {
			// 发送上传更新的广播
			mContext.sendBroadcast(new Intent(Consts.Action.BPUPLOAD_UPDATE));
		}
	}

}
