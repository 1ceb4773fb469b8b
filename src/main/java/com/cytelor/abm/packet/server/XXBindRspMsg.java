package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.pojo.BindInfo;
import com.cytelor.abm.util.Consts;

/**
 * XX账户绑定响应
 * 
 */
public class XXBindRspMsg extends ResponseMessage {
	private byte status;
	private BindInfo bind;

	public XXBindRspMsg() {
		setCommand((short) Consts.CommandReceive.XX_BIND_ACCOUNT_RECEIVE);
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
	 * 绑定信息
	 * 
	 * @return
	 */
	public BindInfo getBind() {
		return bind;
	}

	/**
	 * 绑定信息
	 * 
	 */
	public void setBind(BindInfo bind) {
		this.bind = bind;
	}

}
