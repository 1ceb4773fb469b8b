package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 刷新公司通讯录响应
 * 
 */
public class RefreshCompanyRspMsg extends ResponseMessage {
	/**
	 * 刷新状态
	 */
	public static enum RefreshStatuses {
		NoPower((byte) 0),	//没有刷新权限
		IsPower((byte) 1),	//有刷新权限
		Success((byte) 2),	//刷新成功
		Refreshed((byte) 3);	//刚刷新过，需等待

		private byte value;

		private RefreshStatuses(byte value) {
			this.value = value;
		}

		public byte value() {
			return this.value;
		}
	};

	private byte status;
	private long time;

	public RefreshCompanyRspMsg() {
		setCommand((short) Consts.CommandReceive.XX_REFRESH_COMPANY_RECEIVE);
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

}
