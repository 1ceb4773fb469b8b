/*
 * Finishes a resumable upload when the server reports it done. The URL list becomes either a
 * converUrl plus content or one semicolon-joined string, and this is passed with the outcome to
 * ShareUpload. A broadcast then carries the status and file id, plus the URLs on success, and on
 * success MessageCenter is also notified.
 */
package com.cytelor.abm.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.cytelor.abm.cmd.CmdServerHelper;
import com.cytelor.abm.packet.Message;
import com.cytelor.abm.packet.server.BrokenpointUploadRspMsg;
import com.cytelor.abm.share.ShareUpload;
import com.cytelor.abm.util.Consts;

/**
 * @Description:断点续传上传文件完成后的服务器返回命令处理
 */
public class BrokenpointUploadCmdReceive extends CmdServerHelper {

	public BrokenpointUploadCmdReceive(Context context, Message msg) {

		super(context, msg);
		SUCCESS = 1;
	}

	/**
	 * Success status value, assigned in the constructor and compared with the reply status.
	 */
	private final byte SUCCESS;

	@Override
	public void receive() {

		BrokenpointUploadRspMsg rsp = (BrokenpointUploadRspMsg) message.getMessage();
		boolean result = false;
		if (rsp.getStatus() == SUCCESS) {

			result = true;
		}
		if (result) {
			String converUrl = "";
			String content = "";
			// Exactly two URLs with ".flv" in the second are split apart: ["a.jpg","b.flv"] gives
			// converUrl "a.jpg" and content "b.flv".
			if (rsp.getFileUrl().size() == 2 && rsp.getFileUrl().get(1).indexOf(".flv") != -1) {

				converUrl = rsp.getFileUrl().get(0);
				content = rsp.getFileUrl().get(1);

			} else {

				// Otherwise the URLs are joined with ";" and the trailing separator is cut, so
				// ["x","y"] becomes "x;y" and an empty list gives "".
				StringBuffer buf = new StringBuffer();
				for (String url : rsp.getFileUrl()) {

					buf.append(url);
					buf.append(";");
				}
				if (buf.length() > 0) {
					buf.setLength(buf.length() - 1);
				}
				content = buf.toString();
			}

			ShareUpload.instance(mContext).uploadResult(rsp.getFileId(), result, converUrl, content);

		} else {

			ShareUpload.instance(mContext).uploadResult(rsp.getFileId(), result, "", "");
		}

		Intent intent = new Intent(Consts.Action.BROKENPOINT_UPLOAD_RESULT);
		intent.putExtra("status", rsp.getStatus());
		intent.putExtra("id", rsp.getFileId());
		if (rsp.getStatus() == SUCCESS && rsp.getFileUrl() != null) {
			String[] urls = new String[rsp.getFileUrl().size()];
			rsp.getFileUrl().toArray(urls);
			intent.putExtra("url", urls);// 文件存储地址
		}
		mContext.sendBroadcast(intent);
		
		//如果是断点续传，发送文件上传到服务器后响应
		if(rsp.getStatus() == SUCCESS)MessageCenter.instance().sendUploadedMsg(rsp.getFileId(), rsp.getFileUrl());

	}
}
