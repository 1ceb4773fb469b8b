package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 手机绑定结果响应
 * 
 */
public class MobileVerifyResultRspMsg extends ResponseMessage {
	private byte status;
	private String mobile;

	public MobileVerifyResultRspMsg() {
		setCommand((short) Consts.CommandReceive.VERIFY_MOBILE_RESULT_RECEIVE);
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
	 * 手机号码
	 * 
	 * @return
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 手机号码
	 * 
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
