package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 设置相册照片响应
 * 
 */
public class PhotoSetRspMsg extends ResponseMessage {
	private byte status;
	private int photoId;
	private String photoUrl;

	public PhotoSetRspMsg() {
		setCommand((short) Consts.CommandReceive.PHOTO_SAVE_RECEIVE);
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

	/**
	 * 照片url
	 * 
	 * @return
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * 照片url
	 * 
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

}
