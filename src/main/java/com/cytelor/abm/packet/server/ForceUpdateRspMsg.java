package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 强制升级通知
 * 
 */
public class ForceUpdateRspMsg extends ResponseMessage {
	private String version;
	private String installUrl;
	private String description;

	public ForceUpdateRspMsg() {
		setCommand((short) Consts.CommandReceive.FORCE_UPDATE_RECEIVE);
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
