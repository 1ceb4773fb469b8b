/*
 * Third-party login providers as byte codes 1 to 3, matching the numbering used in
 * AccountBindTypes.
 */
package com.cytelor.abm.enumeration;

/**
 * 第三方登录的种类
 */
public enum ThirdPartyLoginTypes {
    Sina((byte) 1),//新浪账号登录

    Qq((byte) 2),//QQ帐号登录

    Weixin((byte) 3);//微信帐号

    private byte value;

    private ThirdPartyLoginTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
