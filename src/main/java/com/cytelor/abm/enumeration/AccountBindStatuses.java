package com.cytelor.abm.enumeration;

/**
 * 账号绑定结果
 */
public interface AccountBindStatuses {
    /**
     * Status codes are compared as bytes, so keep 0, 1 and 2 unchanged.
     */
    byte FAILURE = 0;//绑定失败

    byte SUCCESS = 1;//绑定成功

    byte BIND_YET = 2;//已经绑定
}
