/*
 * Result of a check as an enum with byte values; FAIL is -5, NOEXIT -1, UNCHECKED 0, SUCCESS 1,
 * RECOMMED 5.
 */
package com.cytelor.abm.data.enumeration;

/**
 * 检查结果状态
 * 
 * 
 */
public enum UnreasonType {


	FAIL((byte) -5),
    UNCHECKED((byte) 0),
    NOEXIT((byte) -1),
    SUCCESS((byte) 1),
	RECOMMED((byte) 5);

	private byte value;

	private UnreasonType(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}
}
