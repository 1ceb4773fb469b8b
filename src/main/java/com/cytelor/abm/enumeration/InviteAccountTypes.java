package com.cytelor.abm.enumeration;

/**
 * 邀请的账号种类
 */
public interface InviteAccountTypes {
    /**
     * UNKNOWN is 0, so an unset byte reads as an unknown account type.
     */
    byte UNKNOWN = 0;//未知

    byte PHONE = 1;//手机号码

    byte EMAIL = 2;//邮箱
}
