/*
 * Sex choices as an enum, each constant carrying a byte from 0 to 4 returned by getValue;
 * SelfNoSet and UserNoSet cover an unset sex.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 性别类型
 * 
 * 
 */
public enum SexTypes {
	/**
	 * 未知
	 */
	Unknown((byte) 0),
	/**
	 * 赠送模块，代表男性查看送给男性的礼物送列表
	 */
	Male((byte) 1),
	/**
	 * 赠送模块，代表女性查看送给男性的礼物列表
	 */
	Female((byte) 2),
	/**
	 * 自己未设置性别，拉取朋友的未设置的性别
	 */
	SelfNoSet((byte) 3),
	/**
	 * 好友未设置性别，拉取用户的未设置的性别
	 */
	UserNoSet((byte) 4);

	private byte value;

	private SexTypes(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}

}
