package com.cytelor.abm.pojo;

/**
 * 等待上传的分享(上传队列)
 */
public class ShareQueue {
	private int queueId;
	private byte type;// 分享类型
	private String content;// 本地文件路径，多个以分号分隔
	private String coverUrl;
	private String description;
	private String tag;
	private int playTime;
	private int width;
	private int height;
	private int totalSize;
	private int progress;// 断点续传的起始位置
	private byte status;
	private byte uploadStatus;
	private long createTime;
	private long lastUploadTime;
	private byte pushType;
	private byte pushIndustry;
	private int bindUid;
	private int shareClassify;
	private int industryClassify;
	private String concatProductId;// 关联产品id，以逗号分隔

	public int getQueueId() {
		return queueId;
	}

	public void setQueueId(int queueId) {
		this.queueId = queueId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(byte uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getLastUploadTime() {
		return lastUploadTime;
	}

	public void setLastUploadTime(long lastUploadTime) {
		this.lastUploadTime = lastUploadTime;
	}

	public byte getPushType() {
		return pushType;
	}

	public void setPushType(byte pushType) {
		this.pushType = pushType;
	}

	public byte getPushIndustry() {
		return pushIndustry;
	}

	public void setPushIndustry(byte pushIndustry) {
		this.pushIndustry = pushIndustry;
	}

	public int getBindUid() {
		return bindUid;
	}

	public void setBindUid(int bindUid) {
		this.bindUid = bindUid;
	}

	public int getShareClassify() {
		return shareClassify;
	}

	public void setShareClassify(int shareClassify) {
		this.shareClassify = shareClassify;
	}

	public int getIndustryClassify() {
		return industryClassify;
	}

	public void setIndustryClassify(int industryClassify) {
		this.industryClassify = industryClassify;
	}

	public String getConcatProductId() {
		return concatProductId;
	}

	public void setConcatProductId(String concatProductId) {
		this.concatProductId = concatProductId;
	}
}
