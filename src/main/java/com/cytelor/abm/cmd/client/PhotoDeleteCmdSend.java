/*
 * Sends a delete request under code 524 for the photo id in the intent, and reports a failed send
 * through ShareOperate.netError.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.packet.client.PhotoDeleteReqMsg;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;

/**
 * 删除寻记
 * 
 */
public class PhotoDeleteCmdSend extends CmdClientHelper {

	public PhotoDeleteCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int photoId = intent.getIntExtra("photo_id", 0);
		// Only positive ids are sent, so a missing extra (default 0) or a negative id makes the
		// call a silent no-op.
		if (photoId > 0) {
			PhotoDeleteReqMsg photoDeleteMsg = new PhotoDeleteReqMsg(photoId);
			int sendFlag = super.send(524, photoDeleteMsg);
			LogUtil.v("524 sendMsg: " + photoDeleteMsg.toString());
			if (sendFlag != 0) {
				ShareOperate.netError(mContext, sendFlag, "", "");
			}
		}
	}
}
