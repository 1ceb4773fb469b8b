/*
 * Byte codes naming what triggered a data sync: register 1, login 2, auto-login 3, service start
 * 4.
 */
package com.cytelor.abm.enumeration;

/**
 * 同步数据种类
 */
public enum SyncTypes {
    Register((byte) 1),//注册同步数据

    Login((byte) 2),//登录同步数据

    AutoLogin((byte) 3),//自动登录同步数据

    ServiceStart((byte) 4);//服务开启数据同步

    private byte value;

    private SyncTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
