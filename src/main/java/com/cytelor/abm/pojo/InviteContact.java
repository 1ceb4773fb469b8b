package com.cytelor.abm.pojo;

/**
 * 手机通讯录中可邀请的联系人
 */
public class InviteContact {
	public String name;
	public String mobile;
	public boolean isCheck;// 是否选中

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
