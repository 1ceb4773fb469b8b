package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 经文详细信息响应
 * 
 */
public class SutraInfoRspMsg extends ResponseMessage {
	private byte status;
	private int sutraId;
	private String name;
	private String master;
	private String lection;
	private String description;
	private String bigImgUrl;
	private String smallImgUrl;
	private String audioUrl;
	private int num;

	public SutraInfoRspMsg() {
		setCommand((short) Consts.CommandReceive.SUTRA_INFO_RECEIVE);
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
	 * 经文ID
	 * 
	 * @return
	 */
	public int getSutraId() {
		return sutraId;
	}

	/**
	 * 经文ID
	 * 
	 */
	public void setSutraId(int sutraId) {
		this.sutraId = sutraId;
	}

	/**
	 * 名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 名称
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 法师名字
	 * 
	 * @return
	 */
	public String getMaster() {
		return master;
	}

	/**
	 * 法师名字
	 * 
	 */
	public void setMaster(String master) {
		this.master = master;
	}

	/**
	 * 讲座名字
	 * 
	 * @return
	 */
	public String getLection() {
		return lection;
	}

	/**
	 * 讲座名字
	 * 
	 */
	public void setLection(String lection) {
		this.lection = lection;
	}

	/**
	 * 简介
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 简介
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 大图url
	 * 
	 * @return
	 */
	public String getBigImgUrl() {
		return bigImgUrl;
	}

	/**
	 * 大图url
	 * 
	 */
	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	/**
	 * 小图url
	 * 
	 * @return
	 */
	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	/**
	 * 小图url
	 * 
	 */
	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	/**
	 * 录音url
	 * 
	 * @return
	 */
	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 * 录音url
	 * 
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * 互动数
	 * 
	 * @return
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 互动数
	 * 
	 */
	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("status:" + status + ",");
		buffer.append("sutraId:" + sutraId + ",");
		buffer.append("name:" + name + ",");
		buffer.append("master:" + master + ",");
		buffer.append("lection:" + lection + ",");
		buffer.append("description:" + description + ",");
		buffer.append("bigImgUrl:" + bigImgUrl + ",");
		buffer.append("smallImgUrl:" + smallImgUrl + ",");
		buffer.append("audioUrl:" + audioUrl + ",");
		buffer.append("num:" + num);
		return buffer.toString();
	}

}
