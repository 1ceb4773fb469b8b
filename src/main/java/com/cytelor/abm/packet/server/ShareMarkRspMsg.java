package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 分享标注响应
 * 
 */
public class ShareMarkRspMsg extends ResponseMessage {
	private byte status;
	private int shareId;
	private byte myScore;
	private int score;
	private int scoreTimes;

	public ShareMarkRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_MARK_RECEIVE);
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
	 * 我的评分
	 * 
	 * @return
	 */
	public byte getMyScore() {
		return myScore;
	}

	/**
	 * 我的评分
	 * 
	 */
	public void setMyScore(byte myScore) {
		this.myScore = myScore;
	}

	/**
	 * 总评分
	 * 
	 * @return
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 总评分
	 * 
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 总评分次数
	 * 
	 * @return
	 */
	public int getScoreTimes() {
		return scoreTimes;
	}

	/**
	 * 总评分次数
	 * 
	 */
	public void setScoreTimes(int scoreTimes) {
		this.scoreTimes = scoreTimes;
	}

}
