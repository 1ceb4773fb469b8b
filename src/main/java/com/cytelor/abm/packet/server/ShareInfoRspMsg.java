package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 分享详细信息响应
 * 
 */
public class ShareInfoRspMsg extends ResponseMessage {
	private byte status;
	private int shareId;
	private int shareUserId;
	private byte type;
	private long time;
	private int width;
	private int height;
	private int playTime;
	private int score;
	private int scoreTimes;
	private byte myScore;
	private int viewCount;
	private int commentCount;
	private String tag;
	private String description;
	private String coverUrl;
	private String content;
	private byte pushIndustry;
	private int isShow;
	private String unreason;

	public ShareInfoRspMsg() {
		setCommand((short) Consts.CommandReceive.SHARE_INFO_RECEIVE);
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
	 * 分享用户ID
	 * 
	 * @return
	 */
	public int getShareUserId() {
		return shareUserId;
	}

	/**
	 * 分享用户ID
	 * 
	 */
	public void setShareUserId(int shareUserId) {
		this.shareUserId = shareUserId;
	}

	/**
	 * 类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 时间
	 * 
	 * @return
	 */
	public long getTime() {
		return time;
	}

	/**
	 * 时间
	 * 
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * 宽度
	 * 
	 * @return
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 宽度
	 * 
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 高度
	 * 
	 * @return
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 高度
	 * 
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 播放时长
	 * 
	 * @return
	 */
	public int getPlayTime() {
		return playTime;
	}

	/**
	 * 播放时长
	 * 
	 */
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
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
	 * 播放量
	 * 
	 * @return
	 */
	public int getViewCount() {
		return viewCount;
	}

	/**
	 * 播放量
	 * 
	 */
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	/**
	 * 评论数
	 * 
	 * @return
	 */
	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * 评论数
	 * 
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * 标签
	 * 
	 * @return
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 标签
	 * 
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 描述
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 描述
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 封面图
	 * 
	 * @return
	 */
	public String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * 封面图
	 * 
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * 内容
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 内容
	 * 
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 是否推送到企业
	 * 
	 * @return
	 */
	public byte getPushIndustry() {
		return pushIndustry;
	}

	/**
	 * 是否推送到企业
	 * 
	 */
	public void setPushIndustry(byte pushIndustry) {
		this.pushIndustry = pushIndustry;
	}

	/**
	 * 是否显示
	 * 
	 * @return
	 */
	public int getIsShow() {
		return isShow;
	}

	/**
	 * 是否显示
	 * 
	 */
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	/**
	 * 不显示原因
	 * 
	 * @return
	 */
	public String getUnreason() {
		return unreason;
	}

	/**
	 * 不显示原因
	 * 
	 */
	public void setUnreason(String unreason) {
		this.unreason = unreason;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("status:" + status + ",");
		buffer.append("shareId:" + shareId + ",");
		buffer.append("shareUserId:" + shareUserId + ",");
		buffer.append("type:" + type + ",");
		buffer.append("time:" + time + ",");
		buffer.append("width:" + width + ",");
		buffer.append("height:" + height + ",");
		buffer.append("playTime:" + playTime + ",");
		buffer.append("score:" + score + ",");
		buffer.append("scoreTimes:" + scoreTimes + ",");
		buffer.append("myScore:" + myScore + ",");
		buffer.append("viewCount:" + viewCount + ",");
		buffer.append("commentCount:" + commentCount + ",");
		buffer.append("tag:" + tag + ",");
		buffer.append("description:" + description + ",");
		buffer.append("coverUrl:" + coverUrl + ",");
		buffer.append("content:" + content + ",");
		buffer.append("pushIndustry:" + pushIndustry + ",");
		buffer.append("isShow:" + isShow + ",");
		buffer.append("unreason:" + unreason);
		return buffer.toString();
	}

}
