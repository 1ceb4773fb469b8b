package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 检查更新响应
 * 
 */
public class CheckUpdateRspMsg extends ResponseMessage {
	private byte status;
	private byte type;
	private String version;
	private String installUrl;
	private String description;

	public CheckUpdateRspMsg() {
		setCommand((short) Consts.CommandReceive.CHECK_UPDATE_RECEIVE);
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
	 * 升级类型
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 升级类型
	 * 
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 新版本
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 新版本
	 * 
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 安装地址
	 * 
	 * @return
	 */
	public String getInstallUrl() {
		return installUrl;
	}

	/**
	 * 安装地址
	 * 
	 */
	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	/**
	 * 更新说明
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 更新说明
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
