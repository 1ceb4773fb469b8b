/*
 * Forwards upload progress from the server to the progress tracker. The progress is keyed by the
 * command of the pending message that the file belongs to.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.UploadProgressRspMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * <p/>
 * @desc 文件上传进度返回的收包
 */
public class UploadProgressCmdReceive extends CmdServerHelper {

	public UploadProgressCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UploadProgressRspMsg msg = (UploadProgressRspMsg) message.getMessage();
		long fileId = msg.getFileId();
		// Looks up the pending upload by file id; progress for a file that is not in the map is
		// dropped silently.
		Message omsg = MessageCenter.UPLOAD_FILE_MAP.get(fileId);
		if (omsg != null) {
			int cmd = omsg.getCommand();
			LogUtil.v(cmd + "的当前上传进度大小为" + msg.getUploadedSize());
			UploadProgress.updateProgress(cmd, fileId, msg.getUploadedSize());
		}
	}
}
