/*
 * Handles the reply to deleting a share. On status 1 it removes the share from the user's share
 * store and from the share detail store. It then broadcasts SHARE_DELETE with the raw status and
 * the share id.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareInfoDataProvider;
import com.cytelor.abm.data.provider.ShareOfUsreDataProvider;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.ShareDeleteRspMsg;
import com.cytelor.abm.util.Consts;

/**
 * 删除分享
 */
public class ShareDeleteCmdReceive extends CmdServerHelper {

	public ShareDeleteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ShareDeleteRspMsg msg = ((ShareDeleteRspMsg) message.getMessage());
		boolean success = msg.getStatus() == 1;
		
		if (success) {
			new ShareOfUsreDataProvider(mContext).delete(msg.getShareId());
			new ShareInfoDataProvider(mContext).delete(msg.getShareId());	
		}
		
		Intent intent = new Intent(Consts.Action.SHARE_DELETE);
		// The raw status byte is sent, not the success boolean, so receivers also see failure
		// codes.
		intent.putExtra("result", msg.getStatus());
		intent.putExtra("share_id", msg.getShareId());
		mContext.sendBroadcast(intent);
	}

}
