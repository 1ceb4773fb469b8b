/*
 * Response for the broken-point upload progress command, holding a file id and an uploaded size.
 * Both values are fixed in the constructor and only getters are exposed.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class BrokenpointUploadProgressRspMsg extends ResponseMessage{

	private long fileId;
	private int uploadedSize;
	/**
	 * The command code is set here, so every instance carries the progress command without further
	 * calls.
	 */
	public BrokenpointUploadProgressRspMsg(long fileId,int uploadedSize){
		this.setCommand(Consts.CommandReceive.BROKENPOINT_UPLOAD_PROGRESS);
		this.fileId=fileId;
		this.uploadedSize=uploadedSize;
	}
	public int getUploadedSize() {
		return uploadedSize;
	}
	public long getFileId() {
		return fileId;
	}
}
