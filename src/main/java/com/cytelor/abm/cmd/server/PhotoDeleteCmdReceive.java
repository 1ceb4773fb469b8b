/*
 * Handles the server's reply to a photo deletion. The status and photo id are broadcast on
 * PHOTO_DELETE in every case. Only a status of 1 also logs the id and asks the service, by a
 * SERVICE broadcast, to send a settings sync.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.PhotoDeleteRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

public class PhotoDeleteCmdReceive extends CmdServerHelper {

	public PhotoDeleteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		PhotoDeleteRspMsg msg = (PhotoDeleteRspMsg) message.getMessage();
		byte status = msg.getStatus();
		mContext.sendBroadcast(new Intent(Consts.Action.PHOTO_DELETE)
				.putExtra("status", status)
				.putExtra("photo_id", msg.getPhotoId()));
		if (status == 1) {
			LogUtil.v("-----delete photo id----" + msg.getPhotoId());
			mContext.sendBroadcast(new Intent(Consts.Action.SERVICE).putExtra("command",
					Consts.CommandSend.SETTING_SYNC_SEND));
		}
	}

}
