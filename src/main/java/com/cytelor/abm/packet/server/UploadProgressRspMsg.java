/*
 * Progress report for one upload. The constructor sets the command, the file ID and the uploaded
 * size, and the class declares no setters, so those values do not change after construction.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 上传进度响应
 * 
 *
 */
public class UploadProgressRspMsg extends ResponseMessage {
	
	private long fileId;
	
	/**
	 * An int, so sizes above 2147483647 cannot be held.
	 */
	private int uploadedSize;

	public UploadProgressRspMsg(long fileId,int uploadedSize){
		setCommand((short)Consts.CommandReceive.UPLOAD_PROGRESS);
		this.fileId = fileId;
		this.uploadedSize = uploadedSize;
	}
	/**
	 * 已上传的大小
	 * @return
	 */
	public int getUploadedSize(){
		return uploadedSize;
	}
	
	/**
	 * 文件ID
	 * @return
	 */
	public long getFileId(){
		return fileId;
	}
	
}
