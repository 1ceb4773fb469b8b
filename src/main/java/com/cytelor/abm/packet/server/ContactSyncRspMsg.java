package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

/**
 * 通讯录同步响应
 * 
 */
public class ContactSyncRspMsg extends ResponseMessage {
	private int contactUserId;
	private String phone;

	public ContactSyncRspMsg() {
		setCommand((short) Consts.CommandReceive.CONTACT_SYNC_RECEIVE);
	}

	/**
	 * 通讯录用户ID
	 * 
	 * @return
	 */
	public int getContactUserId() {
		return contactUserId;
	}

	/**
	 * 通讯录用户ID
	 * 
	 */
	public void setContactUserId(int contactUserId) {
		this.contactUserId = contactUserId;
	}

	/**
	 * 手机号码
	 * 
	 * @return
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 手机号码
	 * 
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

}
