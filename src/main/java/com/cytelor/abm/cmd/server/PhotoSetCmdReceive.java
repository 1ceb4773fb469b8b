/*
 * Handles the server's reply to setting a photo. A status of 1 with a non-empty photo URL logs the
 * URL and starts a sync of the user's own info. The status is then broadcast on PHOTO_SETTING in
 * every case, after that sync call.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.PhotoSetRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

public class PhotoSetCmdReceive extends CmdServerHelper {

	public PhotoSetCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		PhotoSetRspMsg msg = (PhotoSetRspMsg)message.getMessage();
		byte status = msg.getStatus();
		if(status == 1 && StringUtils.isNotEmpty(msg.getPhotoUrl())) {
			LogUtil.v("-----set photo url----" + msg.getPhotoUrl());
			ShareOperate.ownInfoSync(mContext);
		}
		mContext.sendBroadcast(new Intent(Consts.Action.PHOTO_SETTING).putExtra("status", status));
	}

}
