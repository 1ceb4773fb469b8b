/*
 * Handles the server's receipt for a finished file upload. On success, the file id and its server
 * URL are passed to the message center; otherwise a failure broadcast with no extras is sent.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UploadRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;

/**
 * <p/>
 * @desc 文件上传完成回执的收包处理
 */
public class UploadCmdReceive extends CmdServerHelper {

	/**
	 * The status value that marks success; any other value takes the failure branch.
	 */
	private final byte SUCCESS = 1;

	public UploadCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UploadRspMsg msg = (UploadRspMsg) message.getMessage();
		LogUtil.v(" Upload result : " + msg.getStatus());
		if (msg.getStatus() == SUCCESS) {
			MessageCenter.instance().sendUploadedMsg(msg.getFileId(), msg.getFileUrl());
			LogUtil.v(String.valueOf(msg.getFileId()) + " sendMsg: " + msg);
		} else {
			mContext.sendBroadcast(new Intent(Consts.Action.UPLOAD_FAIL));
		}
	}

}
