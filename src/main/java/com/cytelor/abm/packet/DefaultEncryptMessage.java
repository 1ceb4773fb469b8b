package com.cytelor.abm.packet;

/**
 * 默认后RC4，DES128位CBC加密算法
 * 实现该接口的协议，可以不需要加密，如登录协议
 */
public interface DefaultEncryptMessage {

}
