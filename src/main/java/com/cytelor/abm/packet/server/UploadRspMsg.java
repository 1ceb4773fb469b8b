/*
 * Result of an upload, with the status, file ID and file URL all fixed by the constructor; the
 * class declares no setters of its own.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 上传响应
 * 
 *
 */
public class UploadRspMsg extends ResponseMessage {

	private byte status;
	
	private long fileId;
	
	/**
	 * Kept as passed to the constructor, null included, and the getter returns it as is.
	 */
	private String fileUrl;
	
	public UploadRspMsg(byte status,long fileId,String fileUrl){
		setCommand((short)Consts.CommandReceive.UPLOAD);
		this.status = status;
		this.fileId = fileId;
		this.fileUrl = fileUrl;
	}

	/**
	 * 状态
	 * @return
	 */
	public byte getStatus(){
		return status;
	}
	
	/**
	 * 文件ID
	 * @return
	 */
	public long getFileId(){
		return fileId;
	}
	
	/**
	 * 文件地址
	 * @return
	 */
	public String getFileUrl(){
		return fileUrl;
	}
	
}
