/*
 * Byte flags for binding verification: 0 not yet verified, 1 verified.
 */
package com.cytelor.abm.enumeration;

/**
 * 第三方账号的绑定的认证状态
 */
public interface BindStatuses {

    byte NOT_VERIFY = 0;//还未被验证的状态

    byte VERIFIED = 1;//已经被验证过的状态
}
