package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 分享发布响应
 * 
 */
public class ShareReleaseRspMsg extends ResponseMessage {
	private byte status;
	private long id;
	private int shareId;
	private String photoUrl;
	private String videoUrl;

	public ShareReleaseRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_RELEASE_RECEIVE);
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
	 * 本地上传ID
	 * 
	 * @return
	 */
	public long getId() {
		return id;
	}

	/**
	 * 本地上传ID
	 * 
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 分享ID
	 * 
	 * @return
	 */
	public int getShareId() {
		return shareId;
	}

	/**
	 * 分享ID
	 * 
	 */
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	/**
	 * 图片url
	 * 
	 * @return
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * 图片url
	 * 
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * 视频url
	 * 
	 * @return
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * 视频url
	 * 
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

}
