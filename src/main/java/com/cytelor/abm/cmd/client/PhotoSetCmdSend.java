/*
 * Uploads a cached image with MessageCenter.sendFile instead of the inherited send. The request is
 * a PhotoSetReqMsg whose command is PHOTO_SAVE_SEND. The intent's picture path is mapped to a
 * cache path by FileManager2, and the current time is passed along with the file.
 */
package com.cytelor.abm.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdClientHelper;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.packet.client.PhotoSetReqMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;

/**
 * 发送上传图片命令
 * 
 */
public class PhotoSetCmdSend extends CmdClientHelper {

	public PhotoSetCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String path = intent.getStringExtra("picture_path");
		if (!StringUtils.isEmpty(path)) {
			PhotoSetReqMsg photoSetMsg = new PhotoSetReqMsg();
			photoSetMsg.setCommand(Consts.CommandSend.PHOTO_SAVE_SEND);
			// The flag starts at -1, so when sendFile throws, the failure still reaches netError
			// below instead of passing as success.
			int sendFlag = -1;
			try {
				sendFlag = MessageCenter.instance().sendFile(photoSetMsg,
				        FileManager2.getCacheImagePath(path),
				        System.currentTimeMillis());
			} catch (Exception e) {
				LogUtil.e("PhotoSetCmdSend:" + e.getMessage());
			}
			if (sendFlag != 0) {
				ShareOperate.netError(mContext, sendFlag, "", "");
			}
		}
	}
}
