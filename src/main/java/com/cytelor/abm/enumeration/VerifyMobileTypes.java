/*
 * Why a phone number is being verified, as a byte: 1 at registration, 2 from settings, 0 unknown.
 */
package com.cytelor.abm.enumeration;

/**
 * 验证手机的种类
 */
public enum VerifyMobileTypes {
    Unknown((byte) 0),//未知的验证类型

    Register((byte) 1),//注册时验证手机

    Setting((byte) 2);//设置时验证手机

    private byte value;

    private VerifyMobileTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

}
