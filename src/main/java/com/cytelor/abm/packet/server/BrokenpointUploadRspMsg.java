/*
 * Response for the broken-point upload command. It is built in one constructor call from a status
 * byte, a file id and a list of file URLs, and is only read afterwards.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

import java.util.List;

public class BrokenpointUploadRspMsg extends ResponseMessage{

	private byte status; 
	private long fileId;
	private List<String> fileUrl;
	
	public BrokenpointUploadRspMsg(byte status,long fileId,List<String> fileUrl){
		this.setCommand(Consts.CommandReceive.BROKENPOINT_UPLOAD);
		this.status=status;
		this.fileId=fileId;
		// The list reference is stored as passed, so later changes the caller makes to that list
		// show through getFileUrl.
		this.fileUrl=fileUrl;
	}
	public byte getStatus() {
		return status;
	}
	public long getFileId() {
		return fileId;
	}
	public List<String> getFileUrl() {
		return fileUrl;
	}

}
