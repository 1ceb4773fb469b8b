package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 删除相册照片响应
 * 
 */
public class PhotoDeleteRspMsg extends ResponseMessage {
	private byte status;
	private int photoId;

	public PhotoDeleteRspMsg() {
		setCommand((short) Consts.CommandReceive.PHOTO_DELETE_RECEIVE);
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * 状态
	 * 
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * 照片ID
	 * 
	 * @return
	 */
	public int getPhotoId() {
		return photoId;
	}

	/**
	 * 照片ID
	 * 
	 */
	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

}
