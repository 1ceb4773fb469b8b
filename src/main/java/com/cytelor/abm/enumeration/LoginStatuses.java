/*
 * Login results as byte codes: 2 means a phone must be bound, 3 that the account isn't bound.
 */
package com.cytelor.abm.enumeration;

/**
 * 登录状态
 */
public enum LoginStatuses {
    Failure((byte) 0),//登录失败

    Success((byte) 1),//登录成功

    NotBind((byte) 2),//需绑定手机

    NotBindExists((byte) 3);//不是绑定的账号

    private byte value;

    private LoginStatuses(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

}
