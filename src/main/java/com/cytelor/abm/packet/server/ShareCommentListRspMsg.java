/*
 * Page of comments on one share, tagged with its receive command on construction. Setters fill the
 * share ID, the start ID and the comment list, and getters return them unchanged; no field is
 * checked against the others.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.util.Consts;

import java.util.List;

/**
 * 分享评论列表回调
 * 
 */
public class ShareCommentListRspMsg extends ResponseMessage {
	private int shareId;
	private long startId;
	private List<ShareComment> commentList;

	public ShareCommentListRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_COMMENT_LIST_RECEIVE);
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
	 * 起始ID
	 * 
	 * @return
	 */
	public long getStartId() {
		return startId;
	}

	/**
	 * 起始ID
	 * 
	 */
	public void setStartId(long startId) {
		this.startId = startId;
	}

	/**
	 * 评论列表
	 * 
	 * @return
	 */
	public List<ShareComment> getCommentList() {
		return commentList;
	}

	/**
	 * 评论列表
	 * 
	 */
	public void setCommentList(List<ShareComment> commentList) {
		// Stores the caller's list itself, and null or empty lists are kept as given.
		this.commentList = commentList;
	}

}
