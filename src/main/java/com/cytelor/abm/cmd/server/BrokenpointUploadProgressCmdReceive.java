/*
 * Relays progress for a resumable upload. It looks up the pending message for the file id, reports
 * the uploaded size under that message's command, and for one command code also records the
 * progress in the share queue table.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.data.provider.ShareQueueDataProvider;
import com.cytelor.abm.file.UploadProgress;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BrokenpointUploadProgressRspMsg;
import com.cytelor.abm.util.LogUtil;

/**
 * @Description:断点续传上传进度的服务器返回命令处理
 */
public class BrokenpointUploadProgressCmdReceive extends CmdServerHelper {

	public BrokenpointUploadProgressCmdReceive(Context context, Message msg) {

		super(context, msg);
	}

	

	@Override
	public void receive() {

		BrokenpointUploadProgressRspMsg rsp = (BrokenpointUploadProgressRspMsg) message.getMessage();
		long fId = rsp.getFileId();
		Message omsg = MessageCenter.UPLOAD_FILE_MAP.get(fId);
		// Progress for a file id that is not in UPLOAD_FILE_MAP is dropped without any notice.
		if(omsg!=null){
			int cmd = omsg.getCommand();
			LogUtil.v(cmd+"（bp）的当前上传进度大小为"+rsp.getUploadedSize());
			UploadProgress.updateProgress(cmd, fId, rsp.getUploadedSize());
		    // 分享上传命令时同步更新分享队列进度
		    if(cmd ==1326){
		    	ShareQueueDataProvider sp = new ShareQueueDataProvider(mContext);
		    	// The long file id is cast to int here, which keeps only its low 32 bits.
		    	sp.modifyProgress((int)fId, rsp.getUploadedSize());
		    }
		}
				
	}
}
