/*
 * Reply to deleting a comment on a share, tagged with its receive command when built. It holds a
 * status byte with the share ID, the local ID and the comment ID, and every field is a plain value
 * that is set and read back with no checks.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 删除评论回调
 * 
 */
public class ShareCommentDeleteRspMsg extends ResponseMessage {
	private byte status;
	private int shareId;
	/**
	 * A long, unlike the int share and comment IDs, so it can hold values beyond the int range.
	 */
	private long localId;
	private int commentId;

	public ShareCommentDeleteRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_COMMENT_DELETE_RECEIVE);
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
	 * 本地ID
	 * 
	 * @return
	 */
	public long getLocalId() {
		return localId;
	}

	/**
	 * 本地ID
	 * 
	 */
	public void setLocalId(long localId) {
		this.localId = localId;
	}

	/**
	 * 评论ID
	 * 
	 * @return
	 */
	public int getCommentId() {
		return commentId;
	}

	/**
	 * 评论ID
	 * 
	 */
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

}
