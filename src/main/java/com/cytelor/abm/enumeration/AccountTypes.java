/*
 * Maps each account kind to a fixed byte code, read back through getValue; Unknown holds 0.
 */
package com.cytelor.abm.enumeration;

/**
 * 账号的类型
 */
public enum AccountTypes {
    Unknown((byte) 0),

    Id((byte) 1),//账号类型为Id

    Mobile((byte) 2),//账号类型为手机

    Email((byte) 3);//账号类型为邮箱

    private byte value;

    private AccountTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
