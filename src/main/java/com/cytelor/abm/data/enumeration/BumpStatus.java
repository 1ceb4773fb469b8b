/*
 * Two-state switch: OFF carries byte 0 and ON carries byte 1, returned by getValue.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 摇一摇设置状态
 * 
 * 
 */
public enum BumpStatus {
	OFF((byte) 0), ON((byte) 1);

	private byte value;

	private BumpStatus(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}
}
