/*
 * Side of a call as a byte code: caller 1, callee 2, Unknown 0, read through getValue.
 */
package com.cytelor.abm.enumeration;

/**
 * 呼叫者类型.
 */
public enum CallerTypes {
    Unknown((byte) 0),//未知的通话者

    Caller((byte) 1),//主叫方

    Callee((byte) 2);//被叫方

    private byte value;

    private CallerTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
