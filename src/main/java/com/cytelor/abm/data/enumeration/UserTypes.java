/*
 * Account permission levels: User carries byte 1 and Master byte 2.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 注册用户权限等级
 * 
 * 
 */
public enum UserTypes {
	User((byte) 1),Master((byte) 2);

	private byte value;

	private UserTypes(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}
}
